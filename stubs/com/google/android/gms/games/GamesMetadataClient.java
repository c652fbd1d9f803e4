/*
 * Stand-in for the Play Games metadata client: the current game is this app.
 */
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesMetadataClient {

	private final Activity m_kActivity;

	GamesMetadataClient(Activity activity) {
		m_kActivity = activity;
	}

	public Task<Game> getCurrentGame() {
		// The application id is the package name here, not the numeric id that Play Games gives.
		return Tasks.forResult(new Game(m_kActivity.getPackageName(),
				m_kActivity.getApplicationInfo().loadLabel(m_kActivity.getPackageManager()).toString()));
	}
}
