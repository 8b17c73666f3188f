/*
 * Tests pausing while playing BASICS 2: the back key, the HUD pause button, the dialog's resume,
 * restart and quit buttons, and the app going to the background. paused() needs both the dialog on
 * the HUD and the scene ignoring updates, so a frozen game can be told apart from one that only
 * shows the dialog.
 */
package com.lordavik.hovercraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lordavik.hovercraft.gamestates.GamePlayState;
import com.lordavik.hovercraft.gamestates.PickLevelState;
import com.lordavik.hovercraft.hudelements.Time;

import org.andengine.entity.sprite.ButtonSprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {
    private Player player;
    private GamePlayState state;

    /** Starts the game and flies BASICS 2, loaded as the level picker does, past the countdown. */
    @Before
    public void playALevel() {
        player = Player.start();
        player.play(0, 1);
        // Replaced after each reload, since a restart brings in a new GamePlayState.
        state = player.waitFor(GamePlayState.class);
        player.seconds(2.1f);
    }

    private void tapHud(String button) {
        player.tap((ButtonSprite) Player.field(player.hud(), button));
    }

    private boolean paused() {
        return Pilot.showing(player.hud(), "pauseDialog") && state.getScene().isIgnoreUpdate();
    }

    /** Runs the game until a level other than the one shown is loaded. */
    private void reloaded() {
        player.nextLevel(state);
        state = player.waitFor(GamePlayState.class);
    }

    @Test
    public void theBackKeyFreezesTheGameUntilResume() {
        Time time = Player.field(player.hud(), "time");
        player.back();
        // The clock must not move at all during a second paused, hence a delta of 0.
        float frozen = time.getTotalElapsed();
        player.seconds(1);
        assertTrue(paused());
        assertEquals(frozen, time.getTotalElapsed(), 0);
        // buttonA resumes, and the clock then moves again.
        player.choose("pauseDialog", "buttonA");
        assertFalse(paused());
        assertTrue(time.getTotalElapsed() > frozen);
    }

    @Test
    public void thePauseButtonOpensTheDialogAndBackThenLeavesTheGame() {
        tapHud("showDialog");
        assertTrue(paused());
        player.seconds(1);
        assertFalse(player.activity.isFinishing());
        // With the dialog open, back no longer pauses but finishes the activity.
        player.back();
        assertTrue(player.activity.isFinishing());
    }

    @Test
    public void restartOnTheDialogOrTheHudReloadsTheLevelAndQuitReturnsToThePicker() {
        player.back();
        // Dialog button B and the HUD's restart button each reload the level, then 2.1 s pass the
        // countdown; button C quits to the level picker.
        player.choose("pauseDialog", "buttonB");
        reloaded();
        player.seconds(2.1f);
        tapHud("restart");
        reloaded();
        player.seconds(2.1f);
        player.back();
        player.choose("pauseDialog", "buttonC");
        player.waitFor(PickLevelState.class);
    }

    @Test
    public void leavingTheAppPausesTheGame() {
        // Pausing the activity pauses the game, but resuming it does not: the dialog stays until
        // the player chooses.
        player.controller.pause();
        assertTrue(paused());
        player.controller.resume();
        player.seconds(1);
        assertTrue(paused());
    }
}
