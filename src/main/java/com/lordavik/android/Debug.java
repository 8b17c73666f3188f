package com.lordavik.android;

/**
 * Hey Emacs, this is -*-java-*-
 */


public class Debug
{
	/**
	 * These are constant switches read elsewhere, and both are off.
	 */
	public static final boolean ENABLED = false;

	public static final boolean ALL_UNLOCKED = false;
}
