/*
 * Stand-in for Firebase's app (Google's push service can't be reached from here): an app exists
 * only when the project carries its Firebase config, the "google_app_id" string resource.
 */
package com.google.firebase;

import android.content.Context;

/**
 * Each call here replaces the stored app, unlike Firebase, which returns the already initialized
 * default.
 */
public class FirebaseApp {

	private static FirebaseApp s_kInstance;
	private final Context m_kContext;

	private FirebaseApp(Context context) {
		m_kContext = context;
	}

	public static FirebaseApp initializeApp(Context context) {
		if (context.getResources().getIdentifier("google_app_id", "string", context.getPackageName()) == 0) {
			return null;
		}
		s_kInstance = new FirebaseApp(context.getApplicationContext());
		return s_kInstance;
	}

	public static FirebaseApp getInstance() {
		if (s_kInstance == null) {
			throw new IllegalStateException("FirebaseApp is not initialized");
		}
		return s_kInstance;
	}

	public Context getApplicationContext() {
		return m_kContext;
	}
}
