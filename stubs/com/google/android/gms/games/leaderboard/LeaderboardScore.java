/*
 * Stand-in for a Play Games leaderboard score: the raw score and its rank.
 */
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {

	private final long m_lRawScore;
	private final long m_lRank;

	public LeaderboardScore(long rawScore, long rank) {
		m_lRawScore = rawScore;
		m_lRank = rank;
	}

	public long getRawScore() {
		return m_lRawScore;
	}

	public long getRank() {
		return m_lRank;
	}
}
