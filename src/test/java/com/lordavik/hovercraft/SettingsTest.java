/*
 * Drives the settings screen with synthetic touches on its three sliders. It then checks that
 * leaving by the back button or the back key stores their values in Settings. A level must apply
 * them to control button scale, smoke particles and hovercraft inertia. JUnit makes a new instance
 * for each test, so each test gets its own started game in player.
 */
package com.lordavik.hovercraft;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.badlogic.gdx.physics.box2d.Body;
import com.lordavik.hovercraft.craftparts.EnginePart;
import com.lordavik.hovercraft.gamestates.ConfigState;
import com.lordavik.hovercraft.gamestates.MenuState;
import com.lordavik.hovercraft.gamestates.PickChapterState;
import com.lordavik.hovercraft.ui.ConfigSlider;
import com.lordavik.hovercraft.ui.ControlButton;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.ButtonSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Player player = Player.start();

    private ConfigState openSettings() {
        player.tap(player.button("config"));
        return player.waitFor(ConfigState.class);
    }

    private ConfigSlider slider(String name) {
        // The slider is read from the current state's private field of that name.
        return Player.field(player.activity.getState(), name);
    }

    /** Presses the slider's thumb, drags it to x (in the slider's own pixels) and lets go. */
    private void drag(String name, float x) {
        ConfigSlider slider = slider(name);
        player.press(slider.getThumb());
        // The move and the release land at height 6 in the slider background's own pixels,
        // converted to a view point.
        player.touch(MotionEvent.ACTION_MOVE, player.viewPoint(slider.getBackground(), x, 6));
        player.touch(MotionEvent.ACTION_UP, player.viewPoint(slider.getBackground(), x, 6));
    }

    /** Particles to 1, controls to 0, buttons to 1. */
    private void dragToTheEnds() {
        // 284 lies right of the thumb's range and 100 left of it, so each drag clamps to an end.
        drag("particles", 284);
        drag("controls", 100);
        drag("buttons", 284);
    }

    @Test
    public void draggingAThumbSetsItsSliderBetweenZeroAndOneClampedAtTheEnds() {
        openSettings();
        assertEquals("a fresh install's value", 0.5f, slider("particles").getValue(), 0.01f);
        // The thumb (14 px) runs from x 146 to 266; the finger holds its middle.
        drag("particles", 146 + 30 + 7);
        // The value is (x - 7 - 146) / 120, so x 183 gives 30 / 120 = 0.25.
        assertEquals(0.25f, slider("particles").getValue(), 0.01f);
        drag("particles", 284);
        assertEquals(1f, slider("particles").getValue(), 0f);
        drag("particles", 100);
        assertEquals(0f, slider("particles").getValue(), 0f);
    }

    @Test
    public void theBackButtonSavesAllThreeSlidersAndTheMenuReadsThemBack() {
        Entity scene = openSettings().getScene();
        dragToTheEnds();
        // 146 + 90 + 7 moves buttons back from its end to 90 / 120 = 0.75.
        drag("buttons", 146 + 90 + 7);
        player.tap(Player.children(scene, ButtonSprite.class).get(0)); // the back button, the only one
        player.waitFor(MenuState.class);
        // As after a restart: nothing is loaded until a menu is built.
        Settings.particles = Settings.controls = Settings.buttons = 0;
        player.tap(player.button("play"));
        player.waitFor(PickChapterState.class);
        // Leaving the chapter picker builds the menu again, which reads the saved values back.
        player.back();
        player.waitFor(MenuState.class);
        assertEquals(1f, Settings.particles, 0f);
        assertEquals(0f, Settings.controls, 0f);
        assertEquals(0.75f, Settings.buttons, 0.01f);
    }

    @Test
    public void theBackKeySavesTheSlidersAndTheyScaleSmokeInertiaAndButtons() {
        openSettings();
        dragToTheEnds();
        player.back();
        player.waitFor(MenuState.class);
        Level level = player.pickBasics1();
        player.seconds(2.1f);
        Pilot pilot = new Pilot(player, level);
        ControlButton buttonA = Player.field(Player.field(player.hud(), "controlPad"), "buttonA");
        // With buttons at 1 the control buttons are drawn at scale 1.5.
        assertEquals("button scale", 1.5f, buttonA.getScaleX(), 0f);

        // Engines 0 and 1 fire for 3 s, longer than a particle's 2 s life, before the smoke is
        // counted.
        pilot.hold(0, true);
        pilot.hold(1, true);
        player.seconds(3f);
        EnginePart engineA = level.hovercraft.engineParts.get(0); // control 0: A
        Entity smoke = Player.field(Player.field(engineA, "smoke"), "particleSystem");
        // At full particles 32 a second live 2 s (the default gives 16 for 1.75 s).
        assertEquals("smoke particles", 64, smoke.getChildCount(), 2);

        Body body = level.hovercraft.getFuselage().body;
        float inertia = body.getMassData().I;
        // inertia is copied to a float first because getMassData returns the same object on each
        // call. resetMassData recomputes the JBox2D body's mass from its fixtures alone. The ratio
        // of 5 therefore shows the inertia in play, with controls at 0, was five times the parts'
        // own.
        Player.<org.jbox2d.dynamics.Body>field(body, "body").resetMassData();
        assertEquals("inertia over the parts' own", 5f, inertia / body.getMassData().I, 0.001f);
    }
}
