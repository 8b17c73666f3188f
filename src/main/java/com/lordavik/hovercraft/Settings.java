/*
 * Static holder for three slider values. load fills them from the activity's shared preferences,
 * falling back to defaults when a key is absent, and save updates the fields and the stored
 * preferences together.
 */
package com.lordavik.hovercraft;

import android.content.SharedPreferences;

import com.lordavik.andengine.GameActivity;

public class Settings 
{
    private Settings() {}
    
    public static float particles;
    public static float controls;
    public static float buttons;
    
    /**
     * Until this runs, the fields hold the Java default of 0.
     */
    public static void load(GameActivity game)
    {
        final SharedPreferences sp = game.getPreferences();
        particles = sp.getFloat("slider.particles", 0.5f);
        controls = sp.getFloat("slider.controls", 0.75f);
        buttons = sp.getFloat("slider.buttons", 0.5f);
    }

    public static void save(GameActivity game, float particles, float controls, float buttons)
    {
        final SharedPreferences.Editor editor = game.getPreferences().edit();
        Settings.particles = particles;
        editor.putFloat("slider.particles", particles);
        Settings.controls = controls;
        editor.putFloat("slider.controls", controls);
        Settings.buttons = buttons;
        editor.putFloat("slider.buttons", buttons);
        // commit writes synchronously and returns whether it succeeded. The result is ignored
        // here, and the static fields are already updated, so the in-memory values change even if
        // the write fails.
        editor.commit();
    }
}
