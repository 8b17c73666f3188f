/*
 * Supplies the current time to SystemTime as wall-clock milliseconds from
 * System.currentTimeMillis, naming itself in toString.
 */
package com.lordavik.android.timeproviders;

import com.lordavik.android.SystemTime;

/**
 * Simple wrapper around the system's time.
 *
 */
public class SystemTimeProvider implements SystemTime.TimeProvider {

	@Override
	public long now() {
		return System.currentTimeMillis();
	}

	@Override
	public String toString() {
		return "SystemTimeProvider";
	}
}
