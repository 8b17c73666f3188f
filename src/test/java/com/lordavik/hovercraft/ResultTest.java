package com.lordavik.hovercraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.badlogic.gdx.math.Vector2;
import com.lordavik.andengine.GameState;
import com.lordavik.andengine.GameStateLoader;
import com.lordavik.hovercraft.gamestates.GamePlayState;
import com.lordavik.hovercraft.gamestates.PickChapterState;
import com.lordavik.hovercraft.gamestates.PickLevelState;
import com.lordavik.hovercraft.gamestates.PickTimeTrialState;
import com.lordavik.hovercraft.hudelements.Fuel;
import com.lordavik.hovercraft.hudelements.Time;
import com.lordavik.hovercraft.persistent.ChapterInfo;
import com.lordavik.hovercraft.persistent.LevelInfo;
import com.lordavik.hovercraft.persistent.TimeTrialLevelInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {
    private Player player;
    private SharedPreferences preferences;

    @Before
    public void startTheGame() {
        player = Player.start();
        preferences = player.activity.getPreferences();
    }

    private GameHud hud() {
        return (GameHud) player.activity.getCamera().getHUD();
    }

    private Level level() {
        return Player.field(player.activity.getState(), "level");
    }

    /** Loads a level as the level picker (or, given a trial, the trial picker) does. */
    private Level play(LevelInfo info, TimeTrialLevelInfo trial) throws InterruptedException {
        GameStateLoader.execute(player.activity, () -> new GamePlayState(player.activity, LevelLoader.load(player.activity, info, trial)));
        return nextLevel(player.activity.getState());
    }

    private Level play(int chapter, int index) throws InterruptedException {
        return play(LevelInfo.load(ChapterInfo.load(player.activity).get(chapter), player.activity).get(index), null);
    }

    private Level playTheFirstTimeTrial() throws InterruptedException {
        return play(null, TimeTrialLevelInfo.load(player.activity).get(0));
    }

    /** Runs the game until a new level replaces the state shown. */
    private Level nextLevel(GameState old) throws InterruptedException {
        for (int frame = 0; frame < 1000 && player.activity.getState() == old; frame++) {
            player.seconds(0.016f);
            Thread.sleep(5);
        }
        assertNotSame("a new level shows", old, player.activity.getState());
        player.waitFor(GamePlayState.class);
        return level();
    }

    /** Waits for the dialog to slide in and taps one of its buttons. */
    private void choose(String dialog, String button) {
        player.seconds(1);
        player.tap((ButtonSprite) Player.field(Player.field(hud(), dialog), button));
        player.seconds(1);
    }

    private static List<String> texts(Entity parent) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildByIndex(i) instanceof Text) {
                texts.add(((Text) parent.getChildByIndex(i)).getText().toString());
            }
        }
        return texts;
    }

    private List<String> dialogTexts(String dialog) {
        return texts(Player.field(Player.field(hud(), dialog), "base"));
    }

    /** The number a dialog shows between the prefix and the suffix. */
    private String shownNumber(String dialog, String prefix, String suffix) {
        for (String text : dialogTexts(dialog)) {
            if (text.matches(prefix + "\\d+\\.\\d\\d" + suffix)) {
                return text.substring(prefix.length(), text.length() - suffix.length());
            }
        }
        throw new AssertionError(dialogTexts(dialog).toString());
    }

    private static ButtonSprite button(Object picker, int index) {
        return Player.<List<ButtonSprite>>field(picker, "buttons").get(index);
    }

    @Test
    public void landingAtRestOnThePadEarnsStarsAndContinueSavesItAndUnlocksTheNextLevel() {
        player.tap((ButtonSprite) Player.field(player.activity.getState(), "play"));
        player.tap(button(player.waitFor(PickChapterState.class), 1));
        player.tap(button(player.waitFor(PickLevelState.class), 1));
        player.waitFor(GamePlayState.class);
        Level level = level();
        player.seconds(2.1f);
        assertFalse(Pilot.showing(hud(), "levelSuccessDialog"));
        for (int frame = 0; frame < 300 && !Pilot.showing(hud(), "levelSuccessDialog"); frame++) {
            player.seconds(0.016f);
        }
        assertTrue(level.hovercraft.isAtRest());
        Time time = Player.field(hud(), "time");
        Fuel fuel = Player.field(hud(), "fuel");
        assertTrue("faster than the 3-star limit", time.getTotalElapsed() < 3);
        player.seconds(4);
        Set<Float> stars = new HashSet<>();
        Entity base = Player.field(Player.field(hud(), "levelSuccessDialog"), "base");
        for (int i = 0; i < base.getChildCount(); i++) {
            IEntity child = base.getChildByIndex(i);
            if (child instanceof Sprite && ((Sprite) child).getTextureRegion() == GR.starFactory.getEnabledRegion()) {
                stars.add(child.getX());
            }
        }
        assertEquals(3, stars.size());

        choose("levelSuccessDialog", "buttonA");
        PickLevelState picker = player.waitFor(PickLevelState.class);
        assertEquals(3, preferences.getInt("level.0.0.rating", 0));
        assertEquals(1100 + 10 * time.getRemaining() + fuel.getRemaining(), preferences.getLong("level.0.0.score", 0), 10);
        ButtonSprite next = button(picker, 2);
        assertTrue(next.isEnabled());
        player.tap(next);
        player.waitFor(GamePlayState.class);
        assertEquals("BASICS 2", level().properties.name);
    }

    @Test
    public void continuingAfterAChapterFinaleUnlocksTheNextChapter() throws Exception {
        Level level = play(0, 7);
        assertTrue(level.levelinfo.isChapterFinale());
        assertTrue(new Pilot(player, level).fly(70));
        choose("levelSuccessDialog", "buttonA");
        PickChapterState picker = player.waitFor(PickChapterState.class);
        assertTrue(button(picker, 2).isEnabled());
        assertTrue(preferences.getBoolean("chapter.1.unlocked", false));
        assertTrue(preferences.contains("level.0.7.rating"));
    }

    @Test
    public void quittingTheSuccessDialogLeavesWithoutSaving() throws Exception {
        play(0, 0);
        assertTrue(new Pilot(player, level()).fly(10));
        choose("levelSuccessDialog", "buttonC");
        PickLevelState picker = player.waitFor(PickLevelState.class);
        assertFalse(preferences.contains("level.0.0.rating"));
        assertFalse(button(picker, 2).isEnabled());
    }

    @Test
    public void eachFailureShowsItsCauseRetryReloadsTheLevelAndQuitReturnsToThePicker() throws Exception {
        play(0, 1);
        player.seconds(2.1f + 59.5f);
        assertFalse(Pilot.showing(hud(), "failureDialog"));
        player.seconds(1);
        assertTrue(dialogTexts("failureDialog").contains("OUT OF TIME"));
        GameState old = player.activity.getState();
        choose("failureDialog", "buttonA");
        Level level = nextLevel(old);

        Pilot pilot = new Pilot(player, level);
        player.seconds(2.1f);
        assertEquals(100, pilot.fuel(), 0);
        for (int button = 0; button < 4; button++) {
            pilot.hold(button, true);
        }
        for (int frame = 0; frame < 1000 && pilot.fuel() > 0; frame++) {
            player.seconds(0.016f);
        }
        pilot.letGo();
        player.seconds(4.9f);
        assertFalse(Pilot.showing(hud(), "failureDialog"));
        player.seconds(0.2f);
        assertTrue(dialogTexts("failureDialog").contains("OUT OF FUEL"));
        old = player.activity.getState();
        choose("failureDialog", "buttonA");
        level = nextLevel(old);

        // Every arena is walled in and at most 60 tiles wide, far less than the 122 tiles
        // (squared 15000) that count as lost, so no flight gets there: the craft is moved instead.
        player.seconds(2.1f);
        Vector2 target = level.getTargetPosition();
        level.hovercraft.getFuselage().body.setTransform((target.x + 110) / 2, target.y / 2, 0);
        player.seconds(0.016f);
        assertTrue("the screen fades", ((Entity) Player.field(hud(), "fader")).getAlpha() > 0.3f);
        assertFalse(Pilot.showing(hud(), "failureDialog"));
        level.hovercraft.getFuselage().body.setTransform((target.x + 130) / 2, target.y / 2, 0);
        player.seconds(0.016f);
        assertTrue(dialogTexts("failureDialog").contains("GOT LOST"));
        choose("failureDialog", "buttonC");
        player.waitFor(PickLevelState.class);
    }

    @Test
    public void aTimeTrialIsSavedOnContinueOnlyWhenFasterAndQuitReturnsToTheTrialPicker() throws Exception {
        String best = "timetriallevel.0.time.last";
        Level level = playTheFirstTimeTrial();
        assertTrue(new Pilot(player, level).fly(70));
        choose("levelSuccessDialog", "buttonC");
        player.waitFor(PickTimeTrialState.class);
        assertFalse(preferences.contains(best));

        level = playTheFirstTimeTrial();
        player.seconds(3);
        assertTrue(new Pilot(player, level).fly(70));
        String shown = shownNumber("levelSuccessDialog", "TIME: ", "");
        float time = ((Time) Player.field(hud(), "time")).getTotalElapsed();
        assertEquals(time, Float.parseFloat(shown), 0.05f);
        choose("levelSuccessDialog", "buttonA");
        PickTimeTrialState picker = player.waitFor(PickTimeTrialState.class);
        assertEquals(shown, String.format(Locale.UK, "%.2f", preferences.getFloat(best, 0)));
        assertTrue(texts(picker.getScene()).contains(shown));

        level = playTheFirstTimeTrial();
        player.seconds(8);
        assertFalse(new Pilot(player, level).fly(70));
        float slower = ((Time) Player.field(hud(), "time")).getTotalElapsed() - time;
        assertEquals(slower, Float.parseFloat(shownNumber("failureDialog", "", " TOO SLOW")), 0.05f);
        assertEquals(shown, String.format(Locale.UK, "%.2f", preferences.getFloat(best, 0)));
    }
}
