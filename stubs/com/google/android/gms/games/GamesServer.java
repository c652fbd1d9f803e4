/*
 * Stand-in for the Play Games server, which can't be had here: keeps the game's achievements, each
 * player's steps and each player's best score per leaderboard in the app's storage. The game's
 * achievements are set up with setUpAchievement, as on the server's console.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.leaderboard.LeaderboardScore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class GamesServer {

	private static SharedPreferences store(Context context) {
		return context.getSharedPreferences("play_games_server", Context.MODE_PRIVATE);
	}

	/**
	 * totalSteps 0 sets up a standard achievement, more an incremental one.
	 */
	public static void setUpAchievement(Context context, String id, String description, int totalSteps) {
		store(context).edit().putString("achievement/" + id, description).putInt("total/" + id, totalSteps).commit();
	}

	static List<Achievement> loadAchievements(Context context, String playerId) {
		SharedPreferences store = store(context);
		List<Achievement> achievements = new ArrayList<>();
		for (String key : new TreeMap<>(store.getAll()).keySet()) {
			if (key.startsWith("achievement/")) {
				String id = key.substring("achievement/".length());
				achievements.add(new Achievement(id, store.getString(key, ""), store.getInt("total/" + id, 0),
						store.getInt("steps/" + playerId + "/" + id, 0)));
			}
		}
		return achievements;
	}

	/**
	 * Adds steps up to the total (one for a standard achievement); an unknown id is dropped.
	 */
	static void addSteps(Context context, String playerId, String id, int steps) {
		SharedPreferences store = store(context);
		if (store.contains("achievement/" + id)) {
			String key = "steps/" + playerId + "/" + id;
			long total = Math.max(1, store.getInt("total/" + id, 0));
			store.edit().putInt(key, (int) Math.min(total, (long) store.getInt(key, 0) + steps)).commit();
		}
	}

	static void submitScore(Context context, String leaderboardId, String playerId, long score) {
		SharedPreferences store = store(context);
		String key = "score/" + leaderboardId + "/" + playerId;
		// Only a higher score replaces the kept one, so larger always wins; Play Games also has
		// leaderboards where the smaller score wins.
		if (!store.contains(key) || store.getLong(key, 0) < score) {
			store.edit().putLong(key, score).commit();
		}
	}

	/**
	 * The player's best with its rank among all players' bests, or null where none was submitted.
	 */
	static LeaderboardScore loadScore(Context context, String leaderboardId, String playerId) {
		SharedPreferences store = store(context);
		String prefix = "score/" + leaderboardId + "/";
		if (!store.contains(prefix + playerId)) {
			return null;
		}
		long score = store.getLong(prefix + playerId, 0);
		long rank = 1;
		for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
			if (entry.getKey().startsWith(prefix) && (Long) entry.getValue() > score) {
				rank++;
			}
		}
		return new LeaderboardScore(score, rank);
	}
}
