/*
 * Static logging front end that writes formatted messages under one tag through android.util.Log,
 * with each level gated by a constant flag. It also has nested timers: start logs a message and
 * pushes a named timestamp, and stop pops the latest timestamp and logs its elapsed time.
 */
package com.lordavik.android;

import java.util.Stack;

/**
 * Hey Emacs, this is -*-java-*-
 */


public class Log
{
	private final static String TAG = "HC";
	private final static boolean ENABLED = true;
	private final static boolean DEBUG   = true & ENABLED;
	private final static boolean INFO    = true & ENABLED;
	private final static boolean WARNING = true & ENABLED;
	private final static boolean ERROR   = true & ENABLED;
	private static final boolean TIMER   = true & ENABLED;

	/**
	 * The message and its arguments go through String.format, so a literal percent sign must be
	 * written as %%.
	 */
	public static void d(String log, Object... args) {
		if (DEBUG) android.util.Log.d(TAG, String.format(log, args));
	}

	public static void i(String log, Object... args) {
		if (INFO) android.util.Log.i(TAG, String.format(log, args));
	}

	public static void w(String log, Object... args) {
		if (WARNING) android.util.Log.w(TAG, String.format(log, args));
	}

	public static void e(String log, Object... args) {
		if (ERROR) android.util.Log.e(TAG, String.format(log, args));
	}

	/**
	 * Logs the message exactly as given, without formatting, together with the throwable's stack
	 * trace.
	 */
	public static void e(Throwable t, String message) {
		if (ERROR) android.util.Log.e(TAG, message, t);
	}

	public static void e(Throwable t, String message, Object... args) {
		if (ERROR) android.util.Log.e(TAG, String.format(message, args), t);
	}

	/**
	 * Works as a stack, so each stop closes the most recent unmatched start.
	 */
	private static final Stack<Timestamp> timestamps = new Stack<Timestamp>();

	public static void start(String message, Object... args) {
		if (TIMER) {
			message = String.format(message, args);
			i("%s", message);
			timestamps.push(new Timestamp(message));
		}
	}

	/**
	 * Must follow a matching start, because popping an empty stack throws EmptyStackException.
	 */
	public static void stop() {
		if (TIMER) {
			Timestamp start = timestamps.pop();
			i("%s took %.4fs.", start.name, start.getElapsed());
		}
	}

	private static final class Timestamp {
		public final String name;
		private final long start;

		public Timestamp(String name) {
			this.name = name;
			this.start = SystemTime.now();
		}

		public float getElapsed() {
			long end = SystemTime.now();
			long delta = end - this.start;
			// A delta of 2500 from SystemTime.now is logged as 2.5000s.
			return delta / 1000.0f;
		}
	}


}
