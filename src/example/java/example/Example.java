/*
 * Routes every native callback into received through the two shadow classes named in Config, so
 * the native methods of CyNotificationsManager and CyGameCenter run as Java that appends to
 * s_kCalls and prints. play has to build the activity first, because the managers reach it through
 * CyUnityActivity's static. It idles the main looper after each step that posts work, so the
 * callbacks land before the next print. The GameLib tests assert on s_kCalls in the same
 * name-and-arguments form.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.games.GamesServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorvanix.CoreLib.Common.CyUnityActivity;
import org.lorvanix.CoreLib.Utils.CyDeviceUtils;
import org.lorvanix.GameLib.Notifications.CyNotificationsManager;
import org.lorvanix.GameLib.Utils.CyGameCenter;
import org.lorvanix.GameLib.Utils.CyGameCenterGooglePlay;
import org.lorvanix.SocialLib.Managers.CyNativeSharingManager;
import org.lorvanix.StoreLib.Store.StoreCommon.CyIABSkuDetails;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plays the game's native side: starts the game's activity under Robolectric, creates the
 * managers, calls a few jobs as the game would and prints what comes back and each native
 * callback received. The README's start command runs it; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Example.NotificationsNative.class, Example.GameCenterNative.class})
public class Example {

	/** The native callbacks received, in order, each as its name and arguments. */
	public static final List<String> s_kCalls = new ArrayList<>();

	// Formats the call as its name followed by Arrays.toString of the arguments, so
	// onLoginStatus(false, "", "", 2) becomes "onLoginStatus[false, , , 2]", which is the exact
	// string the tests compare against.
	static void received(String name, Object... args) {
		String call = name + Arrays.toString(args);
		s_kCalls.add(call);
		System.out.println("native <- " + call);
	}

	// Robolectric runs this static method in place of CyNotificationsManager's
	// StorePushNotificationInfo, so the registration id and version name end up in s_kCalls.
	@Implements(CyNotificationsManager.class)
	public static class NotificationsNative {
		@Implementation
		protected static void StorePushNotificationInfo(String regID, String versionName) {
			received("StorePushNotificationInfo", regID, versionName);
		}
	}

	// Each shadow method must keep the parameter list of its native declaration in CyGameCenter,
	// or Robolectric cannot bind it and the call is not recorded.
	@Implements(CyGameCenter.class)
	public static class GameCenterNative {
		@Implementation
		protected static void onLoginStatus(boolean bIsLoggedIn, String strPlayerID, String strPlayerName, int iStatus) {
			received("onLoginStatus", bIsLoggedIn, strPlayerID, strPlayerName, iStatus);
		}

		@Implementation
		protected static void onIDTokenReceived(String strIDToken) {
			received("onIDTokenReceived", strIDToken);
		}

		@Implementation
		protected static void onLoadLeaderboardScore(String strCategory, int iScore, int iRank) {
			received("onLoadLeaderboardScore", strCategory, iScore, iRank);
		}

		@Implementation
		protected static void onLoadAchievement(String strID, float fPercent, boolean bIsUnlocked, String strDescription, boolean bLast) {
			received("onLoadAchievement", strID, fPercent, bIsUnlocked, strDescription, bLast);
		}

		@Implementation
		protected static void onUnauthenticated() {
			received("onUnauthenticated");
		}
	}

	static void print(String call, Object result) {
		System.out.println(call + " -> " + result);
	}

	@Test
	public void play() throws Exception {
		// setup runs create through resume, so onCreate has set s_pGameActivity before the static
		// CyDeviceUtils calls below need the activity.
		Activity activity = Robolectric.buildActivity(CyUnityActivity.class).setup().get();

		CyDeviceUtils device = new CyDeviceUtils();
		print("GetPackageName", CyDeviceUtils.GetPackageName());
		print("GetPackageVersionName", CyDeviceUtils.GetPackageVersionName());
		print("GetDeviceSDK", device.GetDeviceSDK());
		print("GetDeviceLanguage", device.GetDeviceLanguage());
		print("GetCurrentInternetTechnology", device.GetCurrentInternetTechnology());
		print("GetMarketName", device.GetMarketName());
		print("GetInstallerPackageName", device.GetInstallerPackageName());
		print("HasCutout", device.HasCutout());

		// PreInitialise comes before Initialise, the same order the notification tests use; the
		// idle then runs any work Initialise posted to the main looper before the channel is
		// created.
		CyNotificationsManager.PreInitialise();
		new CyNotificationsManager().Initialise();
		shadowOf(Looper.getMainLooper()).idle();
		// Creates the "news" channel that the next schedule call posts to; 0xff00ff00 is passed as
		// the channel's light colour, as the channel test checks.
		CyNotificationsManager.SetNotificationChannel("news", "News", "Game news", "", false, true, true, 0xff00ff00, true,
				NotificationManager.IMPORTANCE_DEFAULT, Notification.VISIBILITY_PUBLIC);
		// The notification tests show that such a call becomes a JobScheduler job with a 300000 ms
		// minimum latency, which getAllPendingJobs then lists.
		CyNotificationsManager.ScheduleLocalNotification(300, "daily_bonus", "Your daily bonus is waiting", "Play", "news");
		print("pending jobs", activity.getSystemService(JobScheduler.class).getAllPendingJobs());

		CyGameCenterGooglePlay gameCenter = new CyGameCenterGooglePlay(activity);
		// The first Authenticate runs while the Play services package is missing, and the
		// game-center test shows that IsGameServicesAvailable is false then; installing the
		// package lets the second call reach the sign-in screen answered below.
		gameCenter.Authenticate();
		shadowOf(activity.getPackageManager()).installPackage(packageInfo("com.google.android.gms"));
		gameCenter.Authenticate();
		// The player answers the sign-in screen.
		Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
		// receiveResult calls the activity's onActivityResult, which passes the result on to
		// s_pGameCenter when one is set; the following idle delivers the token and login
		// callbacks.
		shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK,
				new Intent().putExtra("id", "player-1").putExtra("displayName", "Ann").putExtra("idToken", "token-1"));
		shadowOf(Looper.getMainLooper()).idle();
		// Registers the achievement before LoadAchievements so the load has an entry to report.
		// The last argument is the step count: 0 here for a one-step achievement, while in the
		// tests 4 reported steps of 10 give 40 percent.
		GamesServer.setUpAchievement(activity, "first_win", "Win a match", 0);
		// The leaderboard test shows that a load after reports gives the best score with rank 1.
		gameCenter.ReportScoreForCategory("high_score", 1200);
		gameCenter.LoadScoresForCategory("high_score");
		gameCenter.LoadAchievements();
		shadowOf(Looper.getMainLooper()).idle();

		// ShareContent starts an activity, which getNextStartedActivity then takes from the queue
		// of started activities.
		CyNativeSharingManager.ShareContent("", "Come and play", "", "", "text/plain", true, "Share with");
		print("ShareContent started", shadowOf(activity).getNextStartedActivity());

		// price_amount_micros counts millionths of the currency unit, so 1990000 goes with the
		// "€1,99" price text; the print shows what CyIABSkuDetails makes of these fields.
		CyIABSkuDetails sku = new CyIABSkuDetails("{\"productId\":\"gems\",\"type\":\"inapp\",\"price\":\"€1,99\","
				+ "\"price_currency_code\":\"EUR\",\"price_amount_micros\":1990000}");
		print("CyIABSkuDetails", sku.getSku() + " " + sku.getPrice() + " " + sku.m_strCurrencySymbol + " " + sku.m_fPrice);
	}

	// Builds the smallest PackageInfo that installPackage accepts; only the package name is set,
	// and that is enough for the package to count as installed.
	static android.content.pm.PackageInfo packageInfo(String packageName) {
		android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
		info.packageName = packageName;
		return info;
	}
}
