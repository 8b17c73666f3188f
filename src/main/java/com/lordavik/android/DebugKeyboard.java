/*
 * Tracks which key codes are currently held, updated from key-down and key-up events and queried
 * by key code.
 */
package com.lordavik.android;

import java.util.HashSet;
import java.util.Set;

/**
 * Hey Emacs, this is -*-java-*-
 */


public class DebugKeyboard
{


	/**
	 * A repeated key-down keeps a single entry, so one key-up clears it.
	 */
	private static Set<Integer> pressed = new HashSet<Integer>();

	public static void onKeyDown(int keyCode) {
		pressed.add(keyCode);
	}

	public static void onKeyUp(int keyCode) {
		pressed.remove(keyCode);
	}

	public static boolean isPressed(int keyCode) {
		return pressed.contains(keyCode);
	}

}
