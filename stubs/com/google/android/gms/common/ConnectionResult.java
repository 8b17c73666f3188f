// Stand-in for Google Play services, written from the game's calls; no real service is reached.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

/** Why a connection failed; a failure with a resolution can open the stand-in sign-in screen. */
public class ConnectionResult {
	public static final int SIGN_IN_REQUIRED = 4;
	/** Action of the stand-in sign-in screen; the answer comes back as RESULT_OK or RESULT_CANCELED. */
	public static final String SIGN_IN_ACTION = "com.google.android.gms.SIGN_IN";

	private final int errorCode;
	private final Runnable onResolutionStarted;

	/** onResolutionStarted (null: no resolution) runs when the sign-in screen is started. */
	public ConnectionResult(int errorCode, Runnable onResolutionStarted) {
		this.errorCode = errorCode;
		this.onResolutionStarted = onResolutionStarted;
	}

	public int getErrorCode() { return errorCode; }

	public boolean hasResolution() { return onResolutionStarted != null; }

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		if (onResolutionStarted == null) throw new IntentSender.SendIntentException("no resolution");
		onResolutionStarted.run();
		activity.startActivityForResult(new Intent(SIGN_IN_ACTION), requestCode);
	}

	@Override
	public String toString() {
		return "ConnectionResult(errorCode=" + errorCode + ", hasResolution=" + hasResolution() + ")";
	}
}
