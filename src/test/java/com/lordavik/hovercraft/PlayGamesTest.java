/*
 * Drives the main menu, the time trial picker and a finished level through Robolectric to check
 * the games sign-in flow. Tapping stats, achievements or a trial's board button while signed out
 * starts the sign-in screen under GameHelper.RC_RESOLVE; the test answers it through the activity
 * shadow and then reads the screen started next from the same queue. The helpers signInThrough,
 * started and answer all work on the Player field, read started screens in the order they were
 * started, and idle the main looper so the activity's reaction runs before the next assertion.
 * Scores and achievements are checked in the stored preferences, in the intents' extras and in the
 * activity's api client.
 */
package com.lordavik.hovercraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.lordavik.android.GameHelper;
import com.lordavik.hovercraft.gamestates.MenuState;
import com.lordavik.hovercraft.gamestates.PickChapterState;
import com.lordavik.hovercraft.gamestates.PickLevelState;
import com.lordavik.hovercraft.gamestates.PickTimeTrialState;
import com.lordavik.hovercraft.persistent.ChapterInfo;

import java.util.Arrays;
import java.util.List;

import org.andengine.entity.sprite.ButtonSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
    /**
     * Field names of the menu buttons; assertMenuEnabled expects every one of them disabled while
     * a sign-in or board screen is out and enabled once its result comes back.
     */
    private static final String[] MENU = { "signOut", "play", "stats", "achievements", "config" };
    /**
     * Set anew by each test through Player.start, so each test begins on the menu of a fresh
     * activity.
     */
    private Player player;

    @Test
    public void leaderboardButtonSignsInAndOpensTheBoardWithTheTotalScore() {
        player = Player.start();
        // A finished level 0/0 as LevelInfo.save stores it.
        player.activity.getPreferences().edit().putString("level.0.0.name", "1.1")
                .putBoolean("level.0.0.unlocked", true).putLong("level.0.0.score", 1493).commit();
        // Signed out, the stats tap goes through the sign-in screen first, and answering OK starts
        // the board under request 9002 with the stored 1493 as its score, the whole total here
        // since level 0/0 is the only level with a score.
        Intent board = signInThrough("stats", Activity.RESULT_OK, 9002);
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARD", board.getAction());
        assertEquals("LEADERBOARD_ID_PLACEHOLDER", board.getStringExtra("leaderboardId"));
        assertEquals(1493, board.getLongExtra("score", 0));
        answer(board, Activity.RESULT_OK);
        // Now signed in, the second stats tap starts the board with no sign-in screen in between,
        // and lowering the stored score to 1000 must not lower the total sent.
        player.activity.getPreferences().edit().putLong("level.0.0.score", 1000).commit();
        player.tap(player.button("stats"));
        assertEquals("the higher total stays", 1493, started(9002).getLongExtra("score", 0));
    }

    @Test
    public void aDeclinedAchievementsSignInShowsAToastAndASecondSignInMeanwhileIsIgnored() {
        player = Player.start();
        player.tap(player.button("achievements"));
        // Signed out, the achievements tap starts the sign-in screen, and the menu is expected to
        // stay disabled while that screen is out.
        Intent signIn = started(GameHelper.RC_RESOLVE);
        assertMenuEnabled(false);
        boolean[] secondAnswered = { false };
        // A second doSignIn while the first is still pending must start no screen, and neither of
        // its callbacks may run, not even after the first sign-in is cancelled.
        player.activity.doSignIn(new GameHelper.GameHelperListener() {
            public void onSignInFailed() { secondAnswered[0] = true; }
            public void onSignInSucceeded() { secondAnswered[0] = true; }
        });
        assertNull("a second sign-in screen", shadowOf(player.activity).getNextStartedActivityForResult());
        // Cancelling shows the achievements toast, leaves the player signed out, starts nothing
        // further and enables the menu again.
        answer(signIn, Activity.RESULT_CANCELED);
        assertEquals("Failed to sign in to achievements!", ShadowToast.getTextOfLatestToast());
        assertFalse(secondAnswered[0]);
        assertFalse(player.activity.isSignedIn());
        assertNull(shadowOf(player.activity).getNextStartedActivityForResult());
        assertMenuEnabled(true);
    }

    @Test
    public void signedInTheBoardOpensAtOnceKeepingTheMenuOffUntilItReturnsAndSignOutAsksAgain() {
        player = Player.start();
        // Request 0 is the code the achievements screen is started with after a successful
        // sign-in.
        Intent screen = signInThrough("achievements", Activity.RESULT_OK, 0);
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", screen.getAction());
        answer(screen, Activity.RESULT_OK);
        // Already signed in, the stats tap starts the board directly under 9002, and the menu
        // stays disabled until the board's result is received.
        player.tap(player.button("stats"));
        Intent board = started(9002);
        assertMenuEnabled(false);
        answer(board, Activity.RESULT_OK);
        assertMenuEnabled(true);
        player.tap(player.button("signOut"));
        assertFalse(player.activity.isSignedIn());
        // After sign-out the stats tap asks for sign-in again; -1 tells signInThrough that nothing
        // is expected after a cancelled sign-in.
        signInThrough("stats", Activity.RESULT_CANCELED, -1);
        assertEquals("Failed to sign in to leaderboards!", ShadowToast.getTextOfLatestToast());
        assertMenuEnabled(true);
    }

    @Test
    public void timeTrialLeaderboardButtonsSignInSubmitTheBestTimeAndOpenThatTrialsBoard() {
        // Unlocks trials 1 and 2 and stores a best time of trial 1 under the keys the game
        // writes, before the menu and the picker read them.
        RuntimeEnvironment.getApplication().getSharedPreferences("HoverCraftActivity", Context.MODE_PRIVATE).edit()
                .putBoolean("achievement." + AchievementUtil.FIRST_DOWN + ".gotten", true)
                .putBoolean("achievement." + AchievementUtil.NOT_BAD + ".gotten", true)
                .putFloat("timetriallevel.0.time.last", 12.5f).commit();
        player = Player.start();
        player.tap(player.button("playTimeTrial"));
        player.waitFor(PickTimeTrialState.class);
        // Back comes first, then two buttons per trial, so index 2 opens trial 1's board, index 4
        // opens trial 2's, and index 5 belongs to the still locked trial 3.
        List<ButtonSprite> buttons = player.buttons();
        player.tap(buttons.get(2));
        // While the sign-in screen is out, the picker's buttons are disabled, including back at
        // index 0.
        assertFalse(buttons.get(0).isEnabled());
        answer(started(GameHelper.RC_RESOLVE), Activity.RESULT_CANCELED);
        assertEquals("Failed to sign in to leaderboards!", ShadowToast.getTextOfLatestToast());
        // Cancelling enables the buttons again but keeps the lock on trial 3.
        assertTrue(buttons.get(0).isEnabled() && buttons.get(1).isEnabled() && buttons.get(2).isEnabled());
        assertFalse("trial 3 is still locked", buttons.get(5).isEnabled());

        player.tap(buttons.get(2));
        answer(started(GameHelper.RC_RESOLVE), Activity.RESULT_OK);
        Intent board = started(9002);
        assertEquals(AchievementUtil.TIMETRIAL_LEADERBOARDS[0], board.getStringExtra("leaderboardId"));
        // The stored 12.5 seconds arrive as 12500, so best times are submitted in milliseconds.
        assertEquals(12500, board.getLongExtra("score", 0));
        answer(board, Activity.RESULT_OK);
        assertTrue(buttons.get(3).isEnabled());
        assertFalse("trial 3 is still locked", buttons.get(5).isEnabled());

        player.tap(buttons.get(4));
        board = started(9002);
        assertEquals(AchievementUtil.TIMETRIAL_LEADERBOARDS[1], board.getStringExtra("leaderboardId"));
        // Signed in, trial 2's board opens at once; with no stored time the score extra is -1.
        assertEquals("no time, nothing submitted", -1, board.getLongExtra("score", 0));
        answer(board, Activity.RESULT_OK);

        // A faster run of trial 1, saved as its best time, replaces the slower time on its board.
        player.back();
        player.waitFor(MenuState.class);
        // The faster time is stored while the menu shows, and the picker is opened again
        // afterwards, so 5.34 seconds must be submitted as 5340.
        player.activity.getPreferences().edit().putFloat("timetriallevel.0.time.last", 5.34f).commit();
        player.tap(player.button("playTimeTrial"));
        player.waitFor(PickTimeTrialState.class);
        player.tap(player.buttons().get(2));
        assertEquals(5340, started(9002).getLongExtra("score", 0));
    }

    @Test
    public void achievementsEarnedWhileSignedOutAreSentOnTheNextSignIn() {
        player = Player.start();
        // Key the game sets once the achievement has been sent; it is spelled as the game spells
        // it.
        String committed = "achievement." + AchievementUtil.FIRST_DOWN + ".comitted";
        playFirstLevel();
        player.choose("levelSuccessDialog", "buttonA");
        player.waitFor(PickLevelState.class);
        // Finishing the level while signed out stores the achievement as gotten but leaves it
        // unsent.
        assertTrue(player.stored("achievement." + AchievementUtil.FIRST_DOWN + ".gotten"));
        assertFalse(player.activity.getPreferences().getBoolean(committed, false));
        // Two backs lead from the level picker through the chapter picker to the menu, where the
        // achievements button is.
        player.back();
        player.waitFor(PickChapterState.class);
        player.back();
        player.waitFor(MenuState.class);

        // Signing in sends the unsent achievement; stored waits, with a bound, for the background
        // task to set the flag.
        answer(signInThrough("achievements", Activity.RESULT_OK, 0), Activity.RESULT_OK);
        assertTrue("backlog sent", player.stored(committed));
        player.tap(player.button("achievements"));
        // The achievements screen, started under request 0, lists the unlocked ids in its
        // "achievements" string array extra.
        String[] shown = started(0).getStringArrayExtra("achievements");
        assertTrue(Arrays.asList(shown).contains(AchievementUtil.FIRST_DOWN));
    }

    @Test
    public void aLevelFinishedWhileSignedInSendsItsAchievementsAtOnceAndContinuingSubmitsTheHigherTotal() {
        player = Player.start();
        answer(signInThrough("achievements", Activity.RESULT_OK, 0), Activity.RESULT_OK);
        playFirstLevel();
        assertTrue(player.stored("achievement." + AchievementUtil.FIRST_DOWN + ".comitted"));
        // Signed in, the achievement reaches the api client as soon as the level is finished, but
        // no score is sent while the success dialog is still showing.
        assertTrue(player.activity.getApiClient().getUnlockedAchievements().contains(AchievementUtil.FIRST_DOWN));
        assertTrue(player.activity.getApiClient().getBestScores().isEmpty());
        player.choose("levelSuccessDialog", "buttonA");
        player.waitFor(PickLevelState.class);
        // Continuing through buttonA submits the chapter total under the leaderboard id, and it
        // must be above zero.
        long total = ChapterInfo.getScore(player.activity);
        assertTrue(total > 0);
        assertEquals(Long.valueOf(total), player.activity.getApiClient().getBestScores().get("LEADERBOARD_ID_PLACEHOLDER"));
    }

    /** Taps a menu button, answers the sign-in screen and returns the screen started next (or null). */
    private Intent signInThrough(String button, int result, int nextRequest) {
        player.tap(player.button(button));
        Intent signIn = started(GameHelper.RC_RESOLVE);
        // Any sign-in screen must carry ConnectionResult.SIGN_IN_ACTION, whichever button started
        // it.
        assertEquals(ConnectionResult.SIGN_IN_ACTION, signIn.getAction());
        answer(signIn, result);
        // The sign-in state must follow the answer: signed in only after RESULT_OK.
        assertEquals(result == Activity.RESULT_OK, player.activity.isSignedIn());
        // A negative nextRequest returns null without reading the queue; callers then check for an
        // empty queue themselves where that matters.
        return nextRequest < 0 ? null : started(nextRequest);
    }

    private Intent started(int requestCode) {
        // Taking the next started screen removes it from the shadow's queue, so each screen can be
        // read only once, and a wrong request code shows that an unexpected screen came first.
        ShadowActivity.IntentForResult next = shadowOf(player.activity).getNextStartedActivityForResult();
        assertNotNull("nothing started for request " + requestCode, next);
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }

    private void answer(Intent started, int result) {
        shadowOf(player.activity).receiveResult(started, result, null);
        // Idling runs whatever the result handler posted to the main looper before the caller
        // asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertMenuEnabled(boolean enabled) {
        for (String name : MENU) {
            assertEquals(name, enabled, player.button(name).isEnabled());
        }
    }

    /** Loads level 0/0 as the level picker does and lets the craft settle on the pad. */
    private void playFirstLevel() {
        player.play(0, 0);
        // No control is touched; the test relies on the craft coming to rest on the pad within 10
        // seconds of game frames for the success dialog to show.
        assertTrue(player.within(10, () -> Pilot.showing(player.hud(), "levelSuccessDialog")));
    }
}
