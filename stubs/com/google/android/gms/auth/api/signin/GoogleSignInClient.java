/*
 * Stand-in for Google sign-in's client (Google's sign-in service can't be had here): the sign-in
 * screen's intent, silent sign-in with the kept account, and sign-out.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

	private final GoogleSignInOptions m_kOptions;

	GoogleSignInClient(GoogleSignInOptions options) {
		m_kOptions = options;
	}

	public Intent getSignInIntent() {
		return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").putExtra("serverClientId", m_kOptions.m_strServerClientId);
	}

	public Task<GoogleSignInAccount> silentSignIn() {
		GoogleSignInAccount account = GoogleSignIn.lastAccount(GoogleSignIn.s_kAccountStore);
		if (account == null) {
			return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
		}
		return Tasks.forResult(account);
	}

	public Task<Void> signOut() {
		GoogleSignIn.s_kAccountStore.edit().clear().commit();
		return Tasks.forResult(null);
	}
}
