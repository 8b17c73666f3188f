/*
 * Keeps the system vibration service in a static field so any code can vibrate for a given
 * duration.
 */
package com.lordavik.andengine;

import android.content.Context;

/**
 * Hey Emacs, this is -*-java-*-
 */


public class Vibrator
{
    private static android.os.Vibrator vibrator;

    public static void initialize(Context context) {
        vibrator = (android.os.Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static void vibrate(int durationMillis) {
        // The field is null before initialize runs, so earlier calls are ignored.
        if (vibrator != null) {
            vibrator.vibrate(durationMillis);
        }
    }

}
