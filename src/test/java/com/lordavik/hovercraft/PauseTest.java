package com.lordavik.hovercraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.lordavik.andengine.GameState;
import com.lordavik.andengine.GameStateLoader;
import com.lordavik.hovercraft.gamestates.GamePlayState;
import com.lordavik.hovercraft.gamestates.PickLevelState;
import com.lordavik.hovercraft.hudelements.Time;
import com.lordavik.hovercraft.persistent.ChapterInfo;
import com.lordavik.hovercraft.persistent.LevelInfo;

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
    public void playALevel() throws InterruptedException {
        player = Player.start();
        LevelInfo info = LevelInfo.load(ChapterInfo.load(player.activity).get(0), player.activity).get(1);
        GameStateLoader.execute(player.activity, () -> new GamePlayState(player.activity, LevelLoader.load(player.activity, info, null)));
        state = player.waitFor(GamePlayState.class);
        player.seconds(2.1f);
    }

    private GameHud hud() {
        return (GameHud) player.activity.getCamera().getHUD();
    }

    private void tapHud(String button) {
        player.tap((ButtonSprite) Player.field(hud(), button));
    }

    private void choose(String button) {
        player.seconds(1);
        player.tap((ButtonSprite) Player.field(Player.field(hud(), "pauseDialog"), button));
        player.seconds(1);
    }

    private boolean paused() {
        return Pilot.showing(hud(), "pauseDialog") && state.getScene().isIgnoreUpdate();
    }

    /** Runs the game until a level other than the one shown is loaded. */
    private void reloaded() throws InterruptedException {
        GameState old = state;
        for (int frame = 0; frame < 1000 && player.activity.getState() == old; frame++) {
            player.seconds(0.016f);
            Thread.sleep(5);
        }
        state = player.waitFor(GamePlayState.class);
        assertNotSame(old, state);
    }

    @Test
    public void theBackKeyFreezesTheGameUntilResume() {
        Time time = Player.field(hud(), "time");
        player.back();
        float frozen = time.getTotalElapsed();
        player.seconds(1);
        assertTrue(paused());
        assertEquals(frozen, time.getTotalElapsed(), 0);
        choose("buttonA");
        assertFalse(paused());
        assertTrue(time.getTotalElapsed() > frozen);
    }

    @Test
    public void thePauseButtonOpensTheDialogAndBackThenLeavesTheGame() {
        tapHud("showDialog");
        assertTrue(paused());
        player.seconds(1);
        assertFalse(player.activity.isFinishing());
        player.back();
        assertTrue(player.activity.isFinishing());
    }

    @Test
    public void restartOnTheDialogOrTheHudReloadsTheLevelAndQuitReturnsToThePicker() throws Exception {
        player.back();
        choose("buttonB");
        reloaded();
        player.seconds(2.1f);
        tapHud("restart");
        reloaded();
        player.seconds(2.1f);
        player.back();
        choose("buttonC");
        player.waitFor(PickLevelState.class);
    }

    @Test
    public void leavingTheAppPausesTheGame() {
        player.controller.pause();
        assertTrue(paused());
        player.controller.resume();
        player.seconds(1);
        assertTrue(paused());
    }
}
