/*
 * Stand-in for Firebase's instance id (Google's push service can't be reached from here): the
 * token is this install's id, made once and kept in the app's storage.
 */
package com.google.firebase.iid;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {

	public static FirebaseInstanceId getInstance() {
		return new FirebaseInstanceId();
	}

	public Task<InstanceIdResult> getInstanceId() {
		SharedPreferences prefs = FirebaseApp.getInstance().getApplicationContext().getSharedPreferences("firebase_iid", 0);
		String token = prefs.getString("token", null);
		if (token == null) {
			// The token here is a random UUID kept locally, unlike Firebase, whose token comes
			// from its servers.
			token = UUID.randomUUID().toString();
			prefs.edit().putString("token", token).commit();
		}
		return Tasks.forResult(new InstanceIdResult(token));
	}
}
