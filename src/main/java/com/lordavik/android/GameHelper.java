package com.lordavik.android;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Signs the player in to Play Games and keeps the client that achievements and leaderboards use.
 * Sign-in starts only when the player asks (beginUserInitiatedSignIn). A failure with a resolution
 * opens the sign-in screen once; its answer arrives through onActivityResult with RC_RESOLVE.
 */
public class GameHelper
{
	public interface GameHelperListener {
		void onSignInFailed();
		void onSignInSucceeded();
	}

	/** The last sign-in failure: the service error code and, if the player answered, the result code. */
	public static class SignInFailureReason {
		public static final int NO_ACTIVITY_RESULT_CODE = -100;
		private final int serviceErrorCode;
		private final int activityResultCode;

		public SignInFailureReason(int serviceErrorCode, int activityResultCode) {
			this.serviceErrorCode = serviceErrorCode;
			this.activityResultCode = activityResultCode;
		}

		@Override
		public String toString() {
			String answer = activityResultCode == NO_ACTIVITY_RESULT_CODE ? "" : ", activityResultCode=" + activityResultCode;
			return "SignInFailureReason(serviceErrorCode=" + serviceErrorCode + answer + ")";
		}
	}

	/** Request code of the sign-in screen. */
	public static final int RC_RESOLVE = 9001;

	private final Activity activity;
	private GameHelperListener listener;
	private GoogleApiClient client;
	/** True while the sign-in screen is open and its answer has not arrived. */
	private boolean resolving = false;
	private int lastErrorCode = ConnectionResult.SIGN_IN_REQUIRED;
	private SignInFailureReason signInError = null;

	public GameHelper(Activity activity) {
		this.activity = activity;
	}

	public void setup(GameHelperListener listener) {
		this.listener = listener;
		Callbacks callbacks = new Callbacks();
		client = new GoogleApiClient.Builder(activity).addConnectionCallbacks(callbacks)
				.addOnConnectionFailedListener(callbacks).build();
	}

	public GoogleApiClient getApiClient() { return client; }

	public boolean isSignedIn() { return client != null && client.isConnected(); }

	/** The last sign-in failure, or null if none since the last success. */
	public SignInFailureReason getSignInError() { return signInError; }

	public void beginUserInitiatedSignIn() {
		if (isSignedIn()) succeed();
		else client.connect();
	}

	public void signOut() {
		if (!isSignedIn()) return;
		Log.i("Signing out of Play Games.");
		Games.signOut(client);
		client.disconnect();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != RC_RESOLVE) return;
		resolving = false;
		if (resultCode == Activity.RESULT_OK) {
			client.connect();
		} else {
			Log.i("Sign-in screen answered %d.", resultCode);
			client.disconnect();
			fail(new SignInFailureReason(lastErrorCode, resultCode));
		}
	}

	private void succeed() {
		signInError = null;
		listener.onSignInSucceeded();
	}

	private void fail(SignInFailureReason reason) {
		signInError = reason;
		listener.onSignInFailed();
	}

	private class Callbacks implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
		public void onConnected(Bundle connectionHint) {
			resolving = false;
			succeed();
		}

		public void onConnectionSuspended(int cause) {
			Log.i("Play Games connection suspended (%d).", cause);
		}

		public void onConnectionFailed(ConnectionResult result) {
			Log.i("Play Games connection failed: %s", result);
			lastErrorCode = result.getErrorCode();
			if (!result.hasResolution()) {
				fail(new SignInFailureReason(lastErrorCode, SignInFailureReason.NO_ACTIVITY_RESULT_CODE));
			} else if (!resolving) {
				resolving = true;
				try {
					result.startResolutionForResult(activity, RC_RESOLVE);
				} catch (IntentSender.SendIntentException e) {
					resolving = false;
					client.connect();
				}
			}
		}
	}
}
