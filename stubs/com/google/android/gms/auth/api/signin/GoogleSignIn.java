/*
 * Stand-in for Google sign-in (Google's sign-in service can't be had here). Whoever plays the
 * sign-in screen answers it with an intent whose extras "id", "displayName" and "idToken" are the
 * account; the signed-in account is kept in the app's storage until signOut.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

	/** GoogleSignInStatusCodes.SIGN_IN_CANCELLED */
	static final int SIGN_IN_CANCELLED = 12501;

	static SharedPreferences s_kAccountStore;

	private static SharedPreferences accountStore(Context context) {
		return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
	}

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		s_kAccountStore = accountStore(activity);
		return new GoogleSignInClient(options);
	}

	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		return lastAccount(accountStore(context));
	}

	static GoogleSignInAccount lastAccount(SharedPreferences store) {
		String id = store.getString("id", null);
		return id == null ? null : new GoogleSignInAccount(id, store.getString("displayName", null), store.getString("idToken", null));
	}

	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		if (data == null || data.getStringExtra("id") == null) {
			return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
		}
		// s_kAccountStore is set only by getClient, so this fails if getClient was never called;
		// the real GoogleSignIn needs no such order.
		s_kAccountStore.edit().putString("id", data.getStringExtra("id")).putString("displayName", data.getStringExtra("displayName"))
				.putString("idToken", data.getStringExtra("idToken")).commit();
		return Tasks.forResult(lastAccount(s_kAccountStore));
	}
}
