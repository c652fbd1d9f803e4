/*
 * Stand-in for the Play Games achievements client: the player's achievements on GamesServer.
 */
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AchievementsClient {

	private final Activity m_kActivity;
	private final String m_strPlayerId;

	AchievementsClient(Activity activity, GoogleSignInAccount account) {
		m_kActivity = activity;
		m_strPlayerId = account.getId();
	}

	public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
		// forceReload is ignored; storage is read afresh on every load.
		return Tasks.forResult(new AnnotatedData<>(new AchievementBuffer(GamesServer.loadAchievements(m_kActivity, m_strPlayerId))));
	}

	public void increment(String id, int numSteps) {
		GamesServer.addSteps(m_kActivity, m_strPlayerId, id, numSteps);
	}

	public void unlock(String id) {
		GamesServer.addSteps(m_kActivity, m_strPlayerId, id, Integer.MAX_VALUE);
	}

	public Task<Intent> getAchievementsIntent() {
		return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"));
	}
}
