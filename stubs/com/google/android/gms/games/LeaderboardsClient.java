/*
 * Stand-in for the Play Games leaderboards client: the player's best scores on GamesServer, all
 * time and public.
 */
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LeaderboardsClient {

	private final Activity m_kActivity;
	private final String m_strPlayerId;

	LeaderboardsClient(Activity activity, GoogleSignInAccount account) {
		m_kActivity = activity;
		m_strPlayerId = account.getId();
	}

	public Task<Intent> getAllLeaderboardsIntent() {
		return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS"));
	}

	public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int timeSpan, int collection) {
		// timeSpan and collection are ignored here; Play Games keeps daily, weekly, social and
		// public scores apart.
		return Tasks.forResult(new AnnotatedData<>(GamesServer.loadScore(m_kActivity, leaderboardId, m_strPlayerId)));
	}

	public void submitScore(String leaderboardId, long score) {
		GamesServer.submitScore(m_kActivity, leaderboardId, m_strPlayerId, score);
	}
}
