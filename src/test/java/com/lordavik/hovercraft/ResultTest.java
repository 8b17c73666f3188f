/*
 * Plays levels to their end under Robolectric and checks what the result dialogs show and what
 * their buttons do. Each test plays through Player, advancing simulated seconds or letting a Pilot
 * fly. It then reads a dialog's texts and sprites out of the HUD by private field name. Choosing
 * buttonA continues or retries, and buttonC quits. The test waits for the state that follows and
 * checks the ratings, scores, unlock flags and best times kept in the activity's
 * SharedPreferences.
 */
package com.lordavik.hovercraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.badlogic.gdx.math.Vector2;
import com.lordavik.andengine.GameState;
import com.lordavik.hovercraft.gamestates.PickChapterState;
import com.lordavik.hovercraft.gamestates.PickLevelState;
import com.lordavik.hovercraft.gamestates.PickTimeTrialState;
import com.lordavik.hovercraft.hudelements.Fuel;
import com.lordavik.hovercraft.hudelements.Time;
import com.lordavik.hovercraft.persistent.TimeTrialLevelInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric supplies the Android classes, such as SharedPreferences, so the game runs on the
 * plain JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {
    private Player player;
    private SharedPreferences preferences;

    @Before
    public void startTheGame() {
        player = Player.start();
        // The activity's own preferences are where every saved rating, score, unlock flag and best
        // time below is looked up.
        preferences = player.activity.getPreferences();
    }

    private Level playTheFirstTimeTrial() {
        // Index 0 is the first time trial that TimeTrialLevelInfo.load lists, and its best time is
        // read from the timetriallevel.0 keys.
        return player.play(null, TimeTrialLevelInfo.load(player.activity).get(0));
    }

    private List<String> dialogTexts(String dialog) {
        // Goes two private fields deep: first the HUD's field named by dialog, then that dialog's
        // base entity, whose texts are collected.
        return Player.texts(Player.field(Player.field(player.hud(), dialog), "base"));
    }

    /** The number a dialog shows between the prefix and the suffix. */
    private String shownNumber(String dialog, String prefix, String suffix) {
        for (String text : dialogTexts(dialog)) {
            // Prefix and suffix become part of the regular expression, so they must hold no regex
            // metacharacters. The number needs digits, a dot and exactly two decimals: with prefix
            // TIME: and an empty suffix, the text TIME: 12.34 yields 12.34.
            if (text.matches(prefix + "\\d+\\.\\d\\d" + suffix)) {
                return text.substring(prefix.length(), text.length() - suffix.length());
            }
        }
        // With no match the test fails, and the message lists every text the dialog shows.
        throw new AssertionError(dialogTexts(dialog).toString());
    }

    @Test
    public void landingAtRestOnThePadEarnsStarsAndContinueSavesItAndUnlocksTheNextLevel() {
        Level level = player.pickBasics1();
        player.seconds(2.1f);
        // At 2.1 seconds the success dialog must not show yet; within then gives it up to 4.8 more
        // seconds to appear, and once it does the craft must be at rest.
        assertFalse(Pilot.showing(player.hud(), "levelSuccessDialog"));
        player.within(4.8f, () -> Pilot.showing(player.hud(), "levelSuccessDialog"));
        assertTrue(level.hovercraft.isAtRest());
        Time time = Player.field(player.hud(), "time");
        Fuel fuel = Player.field(player.hud(), "fuel");
        assertTrue("faster than the 3-star limit", time.getTotalElapsed() < 3);
        // The stars are only counted after the dialog has shown for 4 more seconds.
        player.seconds(4);
        Set<Float> stars = new HashSet<>();
        Entity base = Player.field(Player.field(player.hud(), "levelSuccessDialog"), "base");
        // Stars are told apart by x position, so sprites at the same x count once; three distinct
        // enabled stars mean the 3-star rating that is saved below.
        for (Sprite sprite : Player.children(base, Sprite.class)) {
            if (sprite.getTextureRegion() == GR.starFactory.getEnabledRegion()) {
                stars.add(sprite.getX());
            }
        }
        assertEquals(3, stars.size());

        player.choose("levelSuccessDialog", "buttonA");
        player.waitFor(PickLevelState.class);
        assertEquals(3, preferences.getInt("level.0.0.rating", 0));
        // The score should be 1100 plus ten per remaining second plus the remaining fuel, within
        // 10. For example, 57 s and 90 fuel left would give 1100 + 570 + 90 = 1760.
        assertEquals(1100 + 10 * time.getRemaining() + fuel.getRemaining(), preferences.getLong("level.0.0.score", 0), 10);
        // The picker's button at index 2 is the next level, BASICS 2, as tapping it shows; after a
        // quit it stays disabled, as the quitting test checks.
        ButtonSprite next = player.buttons().get(2);
        assertTrue(next.isEnabled());
        player.tap(next);
        assertEquals("BASICS 2", player.level().properties.name);
    }

    @Test
    public void continuingAfterAChapterFinaleUnlocksTheNextChapter() {
        Level level = player.play(0, 7);
        assertTrue(level.levelinfo.isChapterFinale());
        assertTrue(new Pilot(player, level).fly(70));
        player.choose("levelSuccessDialog", "buttonA");
        // After a finale, continuing leads to the chapter picker, not the level picker. There the
        // button at index 2 is enabled, chapter.1.unlocked is saved, and the finale's own rating
        // is kept.
        player.waitFor(PickChapterState.class);
        assertTrue(player.buttons().get(2).isEnabled());
        assertTrue(preferences.getBoolean("chapter.1.unlocked", false));
        assertTrue(preferences.contains("level.0.7.rating"));
    }

    @Test
    public void quittingTheSuccessDialogLeavesWithoutSaving() {
        Level level = player.play(0, 0);
        assertTrue(new Pilot(player, level).fly(10));
        // Quitting with buttonC returns to the picker without saving a rating or unlocking the
        // next level.
        player.choose("levelSuccessDialog", "buttonC");
        player.waitFor(PickLevelState.class);
        assertFalse(preferences.contains("level.0.0.rating"));
        assertFalse(player.buttons().get(2).isEnabled());
    }

    @Test
    public void eachFailureShowsItsCauseRetryReloadsTheLevelAndQuitReturnsToThePicker() {
        player.play(0, 1);
        // At 61.6 simulated seconds the level's clock has not yet run out; one second more and the
        // out-of-time failure shows.
        player.seconds(2.1f + 59.5f);
        assertFalse(Pilot.showing(player.hud(), "failureDialog"));
        player.seconds(1);
        assertTrue(dialogTexts("failureDialog").contains("OUT OF TIME"));
        // The state being left is handed to nextLevel, which returns the level that retrying
        // loads.
        GameState old = player.activity.getState();
        player.choose("failureDialog", "buttonA");
        Level level = player.nextLevel(old);

        Pilot pilot = new Pilot(player, level);
        player.seconds(2.1f);
        // Fuel starts full at 100, and holding all four control buttons burns it to empty within
        // 16 seconds.
        assertEquals(100, pilot.fuel(), 0);
        for (int button = 0; button < 4; button++) {
            pilot.hold(button, true);
        }
        player.within(16, () -> pilot.fuel() <= 0);
        pilot.letGo();
        // After letting go the failure still waits: there is no dialog 4.9 s after the tank
        // empties, but there is one by 5.1 s, which is the five-second grace RulesTest checks for
        // Fuel.
        player.seconds(4.9f);
        assertFalse(Pilot.showing(player.hud(), "failureDialog"));
        player.seconds(0.2f);
        assertTrue(dialogTexts("failureDialog").contains("OUT OF FUEL"));
        old = player.activity.getState();
        player.choose("failureDialog", "buttonA");
        level = player.nextLevel(old);

        // Every arena is walled in and at most 60 tiles wide, far less than the 122 tiles
        // (squared 15000) that count as lost, so no flight gets there: the craft is moved instead.
        player.seconds(2.1f);
        Vector2 target = level.getTargetPosition();
        // Positions are halved before setTransform, so offsets of 110 and 130 from the target fall
        // either side of the lost limit. At 110 the fader passes 0.3 alpha with no dialog, and at
        // 130 GOT LOST shows.
        level.hovercraft.getFuselage().body.setTransform((target.x + 110) / 2, target.y / 2, 0);
        // One step of 0.016 s lets the game react to the moved craft.
        player.seconds(0.016f);
        assertTrue("the screen fades", ((Entity) Player.field(player.hud(), "fader")).getAlpha() > 0.3f);
        assertFalse(Pilot.showing(player.hud(), "failureDialog"));
        level.hovercraft.getFuselage().body.setTransform((target.x + 130) / 2, target.y / 2, 0);
        player.seconds(0.016f);
        assertTrue(dialogTexts("failureDialog").contains("GOT LOST"));
        player.choose("failureDialog", "buttonC");
        player.waitFor(PickLevelState.class);
    }

    @Test
    public void aTimeTrialIsSavedOnContinueOnlyWhenFasterAndQuitReturnsToTheTrialPicker() {
        String best = "timetriallevel.0.time.last";
        Level level = playTheFirstTimeTrial();
        // The first run succeeds but is quit, so no best time is saved.
        assertTrue(new Pilot(player, level).fly(70));
        player.choose("levelSuccessDialog", "buttonC");
        player.waitFor(PickTimeTrialState.class);
        assertFalse(preferences.contains(best));

        level = playTheFirstTimeTrial();
        player.seconds(3);
        // This run is continued, so it becomes the saved best, and its shown time must match the
        // clock within 0.05 s.
        assertTrue(new Pilot(player, level).fly(70));
        String shown = shownNumber("levelSuccessDialog", "TIME: ", "");
        float time = ((Time) Player.field(player.hud(), "time")).getTotalElapsed();
        assertEquals(time, Float.parseFloat(shown), 0.05f);
        player.choose("levelSuccessDialog", "buttonA");
        PickTimeTrialState picker = player.waitFor(PickTimeTrialState.class);
        // Locale.UK formats with a dot, as the dialog does, so the saved float rounds to exactly
        // the shown text; the trial picker then lists it.
        assertEquals(shown, String.format(Locale.UK, "%.2f", preferences.getFloat(best, 0)));
        assertTrue(Player.texts(picker.getScene()).contains(shown));

        level = playTheFirstTimeTrial();
        // Eight idle seconds make the third run slower than the best. The fly reports failure, the
        // dialog shows the gap as a number before TOO SLOW, and the saved best stays.
        player.seconds(8);
        assertFalse(new Pilot(player, level).fly(70));
        float slower = ((Time) Player.field(player.hud(), "time")).getTotalElapsed() - time;
        assertEquals(slower, Float.parseFloat(shownNumber("failureDialog", "", " TOO SLOW")), 0.05f);
        assertEquals(shown, String.format(Locale.UK, "%.2f", preferences.getFloat(best, 0)));
    }
}
