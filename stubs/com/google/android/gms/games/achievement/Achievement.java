/*
 * Stand-in for a Play Games achievement: standard when it has no total steps, else incremental;
 * unlocked once its steps reach the total (one for a standard achievement).
 */
package com.google.android.gms.games.achievement;

public class Achievement {

	public static final int STATE_UNLOCKED = 0;
	public static final int STATE_REVEALED = 1;
	public static final int TYPE_STANDARD = 0;
	public static final int TYPE_INCREMENTAL = 1;

	private final String m_strId;
	private final String m_strDescription;
	private final int m_iTotalSteps;
	private final int m_iCurrentSteps;

	public Achievement(String id, String description, int totalSteps, int currentSteps) {
		m_strId = id;
		m_strDescription = description;
		m_iTotalSteps = totalSteps;
		m_iCurrentSteps = currentSteps;
	}

	public String getAchievementId() {
		return m_strId;
	}

	public String getDescription() {
		return m_strDescription;
	}

	public int getType() {
		return m_iTotalSteps > 0 ? TYPE_INCREMENTAL : TYPE_STANDARD;
	}

	public int getState() {
		// A hidden state is never returned; Play Games also has STATE_HIDDEN.
		return m_iCurrentSteps >= Math.max(1, m_iTotalSteps) ? STATE_UNLOCKED : STATE_REVEALED;
	}

	public int getCurrentSteps() {
		return m_iCurrentSteps;
	}

	public int getTotalSteps() {
		return m_iTotalSteps;
	}
}
