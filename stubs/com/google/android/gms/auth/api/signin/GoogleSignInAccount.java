/*
 * Stand-in for a Google sign-in account (Google's sign-in service can't be had here).
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

	private final String m_strId;
	private final String m_strDisplayName;
	private final String m_strIdToken;

	GoogleSignInAccount(String id, String displayName, String idToken) {
		m_strId = id;
		m_strDisplayName = displayName;
		m_strIdToken = idToken;
	}

	public String getId() {
		return m_strId;
	}

	public String getDisplayName() {
		return m_strDisplayName;
	}

	public String getIdToken() {
		return m_strIdToken;
	}
}
