// Stand-in for Google Play services, written from the game's calls; no real service is reached.
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.*;

/**
 * Connects when the player has approved sign-in. The approval is kept in the context's
 * SharedPreferences until Games.signOut. Callbacks run synchronously on the caller's thread.
 */
public class GoogleApiClient {
	public static final String PREFS = "play-games-stand-in";
	public static final String KEY_APPROVED = "approved";

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final GoogleApiClient client;

		public Builder(Context context) { client = new GoogleApiClient(context); }

		public Builder addConnectionCallbacks(ConnectionCallbacks c) { client.callbacks.add(c); return this; }

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener l) { client.failedListeners.add(l); return this; }

		public GoogleApiClient build() { return client; }
	}

	private final Context context;
	private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
	private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();
	private volatile boolean connected;
	/** A sign-in screen this client started and that has not been abandoned by disconnect. */
	private volatile boolean resolutionPending;
	/** What Games recorded: unlocked achievement ids and the best score per leaderboard id. */
	private final Set<String> unlocked = Collections.synchronizedSet(new LinkedHashSet<String>());
	private final Map<String, Long> bestScores = Collections.synchronizedMap(new HashMap<String, Long>());

	private GoogleApiClient(Context context) { this.context = context; }

	public SharedPreferences getPreferences() { return context.getSharedPreferences(PREFS, 0); }

	public void connect() {
		SharedPreferences prefs = getPreferences();
		if (!prefs.getBoolean(KEY_APPROVED, false)) {
			if (!resolutionPending) {
				ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, new Runnable() {
					public void run() { resolutionPending = true; }
				});
				for (OnConnectionFailedListener l : failedListeners) l.onConnectionFailed(result);
				return;
			}
			// The caller reconnects only after the sign-in screen answered OK.
			prefs.edit().putBoolean(KEY_APPROVED, true).apply();
		}
		resolutionPending = false;
		connected = true;
		for (ConnectionCallbacks c : callbacks) c.onConnected(null);
	}

	public void disconnect() {
		connected = false;
		resolutionPending = false;
	}

	public boolean isConnected() { return connected; }

	public Set<String> getUnlockedAchievements() { return unlocked; }

	public Map<String, Long> getBestScores() { return bestScores; }
}
