/*
 * Stand-in for Play Games' achievement buffer: the loaded achievements, cleared on release.
 */
package com.google.android.gms.games.achievement;

import java.util.List;

public class AchievementBuffer {

	private final List<Achievement> m_kAchievements;

	public AchievementBuffer(List<Achievement> achievements) {
		m_kAchievements = achievements;
	}

	public int getCount() {
		return m_kAchievements.size();
	}

	public Achievement get(int position) {
		return m_kAchievements.get(position);
	}

	public void release() {
		m_kAchievements.clear();
	}
}
