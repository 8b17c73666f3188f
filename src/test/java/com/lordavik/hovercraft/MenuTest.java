/*
 * Tests the main menu's buttons and back key and LoadState, which shows a loading screen while the
 * next state is built. The field initializer starts a fresh game for each test, so each one begins
 * on the menu and drives it with taps, back presses and waits for a state class.
 */
package com.lordavik.hovercraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lordavik.andengine.GameStateLoader;
import com.lordavik.hovercraft.gamestates.ConfigState;
import com.lordavik.hovercraft.gamestates.LoadState;
import com.lordavik.hovercraft.gamestates.MenuState;
import com.lordavik.hovercraft.gamestates.PickChapterState;
import com.lordavik.hovercraft.gamestates.PickLevelState;
import com.lordavik.hovercraft.gamestates.PickTimeTrialState;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private final Player player = Player.start();

    @Test
    public void theTimeTrialButtonShowsOnceFirstDownIsEarnedOnBasics1() {
        MenuState menu = player.waitFor(MenuState.class);
        // Before FIRST_DOWN is earned the time-trial button is hidden, and tapping it anyway must
        // leave the menu in place once the game is idle.
        assertFalse(player.button("playTimeTrial").isVisible());
        player.tap(player.button("playTimeTrial"));
        player.idle();
        assertSame("a hidden button does nothing", menu, player.activity.getState());

        player.pickBasics1();
        // Finishing BASICS 1 should bring up the success dialog within 10 seconds.
        player.within(10, () -> Pilot.showing(player.hud(), "levelSuccessDialog"));
        player.choose("levelSuccessDialog", "buttonA"); // continue
        player.waitFor(PickLevelState.class);
        player.back();
        player.waitFor(PickChapterState.class);
        // Called for the FIRST_DOWN flag before going back to the menu, which has to see it to
        // show the time-trial button.
        player.stored("achievement." + AchievementUtil.FIRST_DOWN + ".gotten");
        // Button 0 of the chapter picker is its back button and returns to the menu.
        player.tap(player.buttons().get(0));
        player.waitFor(MenuState.class);

        assertTrue(player.button("playTimeTrial").isVisible());
        player.tap(player.button("playTimeTrial"));
        player.waitFor(PickTimeTrialState.class);
    }

    @Test
    public void theBackButtonLeavesTheGame() {
        // The on-screen back button finishes the activity as the back key does.
        player.tap(player.button("backButton"));
        assertTrue(player.activity.isFinishing());
    }

    @Test
    public void theBackKeyLeavesTheGameAlsoAfterAVisitToTheSettings() {
        player.tap(player.button("config"));
        player.waitFor(ConfigState.class);
        // Back from the settings must return to the menu without finishing; only the second back
        // press, on the menu, finishes.
        player.back();
        player.waitFor(MenuState.class);
        assertFalse(player.activity.isFinishing());
        player.back();
        assertTrue(player.activity.isFinishing());
    }

    @Test
    public void aLoadStateShowsLoadingUntilItsStateIsCreated() throws InterruptedException {
        // The creator blocks on the latch until the test releases it, keeping the LoadState on
        // screen for the LOADING check; the 20 s timeout keeps the test from hanging if it is
        // never released.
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
    public void aLoadStateWhoseStateComesAtOnceStillEndsOnIt() {
        // The LoadState's creator returns its state at once while the loader's creator is still
        // sleeping, so the next state can be ready before the LoadState itself is shown.
        PickChapterState next = new PickChapterState(player.activity);
        GameStateLoader.execute(player.activity, () -> {
            LoadState loading = new LoadState(player.activity, () -> next);
            LockSupport.parkNanos(200_000_000L); // the caller takes a moment after making it
            return loading;
        });
        player.waitFor(PickChapterState.class);
        player.idle();
        // The exact instance must still be shown after idle, so a late switch to the LoadState
        // must not replace it.
        assertSame(next, player.activity.getState());
    }
}
