/*
 * Checks CyGameCenterGooglePlay against the activity from GameTestCase, reading its results as
 * native callbacks that Example's shadows record in Example.s_kCalls. signIn leaves a signed-in
 * game center and empties the started-activity queue and s_kCalls, so each test sees only its own
 * calls. Sign-in and the show screens go through activity results answered with receiveResult, and
 * idle runs the work the game center posts before results are checked.
 */
package org.lorvanix.GameLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesServer;

import example.Example;

import java.util.Arrays;

import org.junit.Test;
import org.lorvanix.GameLib.Utils.CyGameCenterGooglePlay;
import org.lorvanix.GameTestCase;
import org.robolectric.shadows.ShadowActivity;

public class CyGameCenterGooglePlayTest extends GameTestCase {

	private CyGameCenterGooglePlay gameCenter;

	/**
	 * Installing a package named com.google.android.gms is what turns IsGameServicesAvailable from
	 * false to true.
	 */
	private void installPlayServices() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.google.android.gms";
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	/** Answers the sign-in screen that Authenticate opened: with the account, or cancelled without one. */
	private void answerSignIn(boolean bWithAccount) {
		ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		// The sign-in screen is started for a result with request code 16384, and the answer goes
		// back under that code.
		assertEquals(16384, signIn.requestCode);
		Intent result = new Intent().putExtra("id", "player-1").putExtra("displayName", "Ann").putExtra("idToken", "token-1");
		// receiveResult hands the code and data to the activity's onActivityResult, which forwards
		// them to the game center; a cancel carries no data.
		shadowOf(activity).receiveResult(signIn.intent, bWithAccount ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
				bWithAccount ? result : null);
		idle();
	}

	private void signIn() {
		installPlayServices();
		gameCenter = new CyGameCenterGooglePlay(activity);
		gameCenter.Authenticate();
		answerSignIn(true);
		// Clears what sign-in produced, so later assertions see only the activities and callbacks
		// of the test itself.
		shadowOf(activity).clearNextStartedActivities();
		Example.s_kCalls.clear();
	}

	@Test
	public void signInThroughTheActivityResumeAndSignOut() {
		gameCenter = new CyGameCenterGooglePlay(activity);
		gameCenter.Authenticate();
		assertFalse(gameCenter.IsGameServicesAvailable());
		installPlayServices();
		assertTrue(gameCenter.IsGameServicesAvailable());
		gameCenter.Authenticate();
		answerSignIn(false);
		assertFalse(gameCenter.GetIsAuthenticatedOnGameServices());
		gameCenter.Authenticate();
		answerSignIn(true);
		assertTrue(gameCenter.GetIsAuthenticatedOnGameServices());
		// The order matters: two logged-out reports with statuses 2 and 1, then the ID token, then
		// the successful login with player id, player name and status 0.
		assertEquals(Arrays.asList("onLoginStatus[false, , , 2]", "onLoginStatus[false, , , 1]", "onIDTokenReceived[token-1]",
				"onLoginStatus[true, player-1, Ann, 0]"), Example.s_kCalls);

		// The game starts again with the account kept: resume signs in silently.
		Example.s_kCalls.clear();
		gameCenter = new CyGameCenterGooglePlay(activity);
		// pause then resume calls onResume again, which passes the resume event to the current
		// s_pGameCenter; with the account kept, this signs in and reports the token before the
		// login status.
		controller.pause().resume();
		idle();
		assertEquals(Arrays.asList("onIDTokenReceived[token-1]", "onLoginStatus[true, player-1, Ann, 0]"), Example.s_kCalls);

		Example.s_kCalls.clear();
		// After Unauthenticate, the next resume finds no account and reports only a logged-out
		// status of 2.
		gameCenter.Unauthenticate();
		idle();
		assertFalse(gameCenter.GetIsAuthenticatedOnGameServices());
		controller.pause().resume();
		idle();
		assertEquals(Arrays.asList("onLoginStatus[false, , , 2]"), Example.s_kCalls);
	}

	@Test
	public void leaderboardKeepsTheBestScore() {
		signIn();
		// A load before any report gives score 0 and rank 0. After reports of 1200 and then 800,
		// the load gives 1200 at rank 1, so a lower score does not replace a higher one.
		gameCenter.LoadScoresForCategory("high_score");
		gameCenter.ReportScoreForCategory("high_score", 1200);
		gameCenter.ReportScoreForCategory("high_score", 800);
		gameCenter.LoadScoresForCategory("high_score");
		idle();
		assertEquals(Arrays.asList("onLoadLeaderboardScore[high_score, 0, 0]", "onLoadLeaderboardScore[high_score, 1200, 1]"),
				Example.s_kCalls);

		gameCenter.ShowLeaderboard();
		idle();
		// The leaderboard screen is started for a result with request code 60126 once idle has
		// run.
		assertEquals(60126, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void achievementsIncrementUnlockAndLoad() {
		// Achievements have to be set up before sign-in and load. The first load lists a_first_win
		// then b_ten_wins, with bLast true only on the last one. Reporting 4 of 10 steps gives 40
		// percent, reporting 100 percent unlocks the one-step achievement, and an unknown id adds
		// nothing to the list.
		GamesServer.setUpAchievement(activity, "a_first_win", "Win a match", 0);
		GamesServer.setUpAchievement(activity, "b_ten_wins", "Win ten matches", 10);
		signIn();
		gameCenter.LoadAchievements();
		idle();
		gameCenter.ReportAchievementIdentifier("b_ten_wins", 0f, 4);
		gameCenter.ReportAchievementIdentifier("a_first_win", 100f, 0);
		gameCenter.ReportAchievementIdentifier("unknown", 100f, 0);
		gameCenter.LoadAchievements();
		idle();
		assertEquals(Arrays.asList("onLoadAchievement[a_first_win, 0.0, false, Win a match, false]",
				"onLoadAchievement[b_ten_wins, 0.0, false, Win ten matches, true]",
				"onLoadAchievement[a_first_win, 100.0, true, Win a match, false]",
				"onLoadAchievement[b_ten_wins, 40.0, false, Win ten matches, true]"), Example.s_kCalls);

		// The achievements screen answers that the player must sign in again.
		gameCenter.ShowAchievements();
		idle();
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		// The achievements screen uses request code 44270; answering it with
		// RESULT_RECONNECT_REQUIRED makes the game center report onUnauthenticated, which is the
		// fifth recorded call.
		assertEquals(44270, screen.requestCode);
		shadowOf(activity).receiveResult(screen.intent, GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, null);
		assertEquals("onUnauthenticated[]", Example.s_kCalls.get(4));
	}

	@Test
	public void openGameServicesShowsTheGamePageWhereTheDeviceHasIt() {
		signIn();
		gameCenter.OpenGameServices();
		idle();
		// Nothing resolves the games detail page yet, so OpenGameServices starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());

		ComponentName page = new ComponentName("com.google.android.play.games", "com.google.android.gms.games.ui.destination.games.GameDetailActivity");
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = page.getPackageName();
		info.activityInfo.name = page.getClassName();
		// The resolve entry matches the intent the game center builds, that component with
		// CATEGORY_DEFAULT; the page then opens carrying the player id in the games account-key
		// extra.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent().setComponent(page).addCategory(Intent.CATEGORY_DEFAULT), info);
		gameCenter.OpenGameServices();
		idle();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(page, opened.getComponent());
		assertEquals("player-1", opened.getStringExtra("com.google.android.gms.games.ACCOUNT_KEY"));
	}

	@Test
	public void serverClientIdFromTheManifest() {
		// The expected id is the meta-data value the test app declares.
		assertEquals("lorvanix-server-client.apps.example", CyGameCenterGooglePlay.getServerClientIDFromMetadata(activity));
	}
}
