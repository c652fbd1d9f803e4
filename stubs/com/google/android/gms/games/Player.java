/*
 * Stand-in for a Play Games player.
 */
package com.google.android.gms.games;

public class Player {

	private final String m_strDisplayName;

	Player(String displayName) {
		m_strDisplayName = displayName;
	}

	public String getDisplayName() {
		return m_strDisplayName;
	}
}
