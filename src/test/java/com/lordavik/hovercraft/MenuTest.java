package com.lordavik.hovercraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lordavik.andengine.GameStateLoader;
import com.lordavik.hovercraft.gamestates.ConfigState;
import com.lordavik.hovercraft.gamestates.GamePlayState;
import com.lordavik.hovercraft.gamestates.LoadState;
import com.lordavik.hovercraft.gamestates.MenuState;
import com.lordavik.hovercraft.gamestates.PickChapterState;
import com.lordavik.hovercraft.gamestates.PickLevelState;
import com.lordavik.hovercraft.gamestates.PickTimeTrialState;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private final Player player = Player.start();

    private ButtonSprite button(String name) {
        return Player.field(player.activity.getState(), name);
    }

    private ButtonSprite picked(int index) {
        return Player.<List<ButtonSprite>>field(player.activity.getState(), "buttons").get(index);
    }

    /** Half a second of frames and of real time, for loader threads that should not come. */
    private void idle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            player.seconds(0.016f);
            Thread.sleep(10);
        }
    }

    @Test
    public void theTimeTrialButtonShowsOnceFirstDownIsEarnedOnBasics1() throws InterruptedException {
        MenuState menu = player.waitFor(MenuState.class);
        assertFalse(button("playTimeTrial").isVisible());
        player.tap(button("playTimeTrial"));
        idle();
        assertSame("a hidden button does nothing", menu, player.activity.getState());

        player.tap(button("play"));
        player.waitFor(PickChapterState.class);
        player.tap(picked(1)); // BASICS (the back button comes first)
        player.waitFor(PickLevelState.class);
        player.tap(picked(1)); // BASICS 1
        player.waitFor(GamePlayState.class);
        GameHud hud = (GameHud) player.activity.getCamera().getHUD();
        for (int i = 0; i < 100 && !Pilot.showing(hud, "levelSuccessDialog"); i++) {
            player.seconds(0.1f);
        }
        player.seconds(0.8f);
        player.tap(Player.<ButtonSprite>field(Player.field(hud, "levelSuccessDialog"), "buttonA")); // continue
        player.waitFor(PickLevelState.class);
        player.back();
        player.waitFor(PickChapterState.class);
        String earned = "achievement." + AchievementUtil.FIRST_DOWN + ".gotten";
        for (int i = 0; i < 100 && !player.activity.getPreferences().getBoolean(earned, false); i++) {
            player.seconds(0.1f);
            Thread.sleep(20);
        }
        player.tap(picked(0));
        player.waitFor(MenuState.class);

        assertTrue(button("playTimeTrial").isVisible());
        player.tap(button("playTimeTrial"));
        player.waitFor(PickTimeTrialState.class);
    }

    @Test
    public void theBackButtonLeavesTheGame() {
        player.tap(button("backButton"));
        assertTrue(player.activity.isFinishing());
    }

    @Test
    public void theBackKeyLeavesTheGameAlsoAfterAVisitToTheSettings() {
        player.tap(button("config"));
        player.waitFor(ConfigState.class);
        player.back();
        player.waitFor(MenuState.class);
        assertFalse(player.activity.isFinishing());
        player.back();
        assertTrue(player.activity.isFinishing());
    }

    @Test
    public void aLoadStateShowsLoadingUntilItsStateIsCreated() throws InterruptedException {
        CountDownLatch built = new CountDownLatch(1);
        GameStateLoader.StateCreator creator = () -> {
            try {
                built.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return new PickChapterState(player.activity);
        };
        GameStateLoader.execute(player.activity, () -> new LoadState(player.activity, creator));
        LoadState loading = player.waitFor(LoadState.class);
        assertEquals("LOADING", ((Text) loading.getScene().getChildByIndex(0)).getText().toString());
        built.countDown();
        player.waitFor(PickChapterState.class);
    }

    @Test
    public void aLoadStateWhoseStateComesAtOnceStillEndsOnIt() throws InterruptedException {
        PickChapterState next = new PickChapterState(player.activity);
        GameStateLoader.execute(player.activity, () -> {
            LoadState loading = new LoadState(player.activity, () -> next);
            LockSupport.parkNanos(200_000_000L); // the caller takes a moment after making it
            return loading;
        });
        player.waitFor(PickChapterState.class);
        idle();
        assertSame(next, player.activity.getState());
    }
}
