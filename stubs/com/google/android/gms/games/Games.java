// Stand-in for Google Play services, written from the game's calls; no real service is reached.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.lordavik.hovercraft.AchievementUtil;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

/** Records achievements and scores in the client; the intents show what was recorded. */
public final class Games {
	public static final Achievements Achievements = new Achievements();
	public static final Leaderboards Leaderboards = new Leaderboards();

	private Games() {}

	/** Forgets the player's approval, so the next connect asks again. */
	public static void signOut(GoogleApiClient client) {
		client.getPreferences().edit().remove(GoogleApiClient.KEY_APPROVED).apply();
	}

	private static boolean connected(GoogleApiClient client) {
		return client != null && client.isConnected();
	}

	public static final class Achievements {
		private Achievements() {}

		public void unlock(GoogleApiClient client, String id) {
			if (connected(client)) client.getUnlockedAchievements().add(id);
		}

		public Intent getAchievementsIntent(GoogleApiClient client) {
			String[] ids = new String[0];
			if (client != null) {
				Set<String> set = client.getUnlockedAchievements();
				synchronized (set) { ids = set.toArray(ids); }
			}
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS").putExtra("achievements", ids);
		}
	}

	public static final class Leaderboards {
		private Leaderboards() {}

		/** Keeps each board's best score: the lowest on the game's time-trial boards, else the highest. */
		public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			if (!connected(client)) return;
			boolean lowerIsBetter = Arrays.asList(AchievementUtil.TIMETRIAL_LEADERBOARDS).contains(leaderboardId);
			Map<String, Long> best = client.getBestScores();
			synchronized (best) {
				Long old = best.get(leaderboardId);
				if (old == null || (lowerIsBetter ? score < old : score > old)) best.put(leaderboardId, score);
			}
		}

		public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			Long best = client == null ? null : client.getBestScores().get(leaderboardId);
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD")
					.putExtra("leaderboardId", leaderboardId)
					.putExtra("score", best == null ? -1L : best.longValue());
		}
	}
}
