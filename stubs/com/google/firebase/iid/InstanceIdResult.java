/*
 * Stand-in for Firebase's instance id result: the push token of this install.
 */
package com.google.firebase.iid;

/**
 * Unlike Firebase's interface, this class lacks getId.
 */
public class InstanceIdResult {

	private final String m_strToken;

	InstanceIdResult(String token) {
		m_strToken = token;
	}

	public String getToken() {
		return m_strToken;
	}
}
