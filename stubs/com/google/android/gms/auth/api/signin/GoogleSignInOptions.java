/*
 * Stand-in for Google sign-in's options (Google's sign-in service can't be had here): the server
 * client id that the ID token is asked for.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

	public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(null);

	final String m_strServerClientId;

	private GoogleSignInOptions(String serverClientId) {
		m_strServerClientId = serverClientId;
	}

	public static final class Builder {
		private String m_strServerClientId;

		public Builder(GoogleSignInOptions options) {
			m_strServerClientId = options.m_strServerClientId;
		}

		public Builder requestIdToken(String serverClientId) {
			m_strServerClientId = serverClientId;
			return this;
		}

		public GoogleSignInOptions build() {
			return new GoogleSignInOptions(m_strServerClientId);
		}
	}
}
