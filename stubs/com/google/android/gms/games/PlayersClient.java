/*
 * Stand-in for the Play Games players client: the player is the signed-in account.
 */
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {

	private final GoogleSignInAccount m_kAccount;

	PlayersClient(GoogleSignInAccount account) {
		m_kAccount = account;
	}

	public Task<Player> getCurrentPlayer() {
		return Tasks.forResult(new Player(m_kAccount.getDisplayName()));
	}
}
