/*
 * Static clock that passes now() through to a replaceable TimeProvider, starting with a
 * SystemTimeProvider. setProvider swaps the provider and reset restores the default.
 */
package com.lordavik.android;

import com.lordavik.android.timeproviders.SystemTimeProvider;

/**
 * Hey Emacs, this is -*-java-*-
 */


public class SystemTime
{
	public interface TimeProvider
	{
		public long now();
	}

	private final static TimeProvider DEFAULT = new SystemTimeProvider();

	private static TimeProvider provider = DEFAULT;

	public static void setProvider(TimeProvider provider) {
		// Log timers read this clock too, so swapping the provider changes the durations they
		// report.
		SystemTime.provider = provider;
	}

	public static void reset() {
		SystemTime.provider = DEFAULT;
	}

	public static long now() {
		return SystemTime.provider.now();
	}
}
