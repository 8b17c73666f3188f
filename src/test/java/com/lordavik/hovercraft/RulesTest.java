/*
 * Checks single game rules, mostly without playing a level. It covers Loader's key-then-value
 * parsing and its errors, LevelLoader on real level files and on a missing one, and the fuel grace
 * period. It also covers Log with percent signs, rating limits, and how level and time-trial
 * progress keeps the best value and survives saving. Each test that needs the activity starts its
 * own Player.
 */
package com.lordavik.hovercraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.lordavik.andengine.GameState;
import com.lordavik.android.Log;
import com.lordavik.hovercraft.hudelements.Fuel;
import com.lordavik.hovercraft.persistent.ChapterInfo;
import com.lordavik.hovercraft.persistent.LevelInfo;
import com.lordavik.hovercraft.persistent.TimeTrialLevelInfo;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void loaderReadsTheLineAfterAKeyAndRejectsBadValues() throws Exception {
        // Each value sits on the line after its key. The 0 parses, but ninety, a missing
        // AllottedFuel and the position 5,x all give LoaderException. Position.parse itself throws
        // NumberFormatException on a bad number, or on one or three coordinates.
        List<String> lines = Arrays.asList("Hovercraft", "0", "AllottedTime", "ninety", "StartingPoint", "5,x", "Goal", "5,30.4");
        assertEquals(0, Loader.readInt("Hovercraft", lines));
        assertThrows(LoaderException.class, () -> Loader.readInt("AllottedTime", lines));
        assertThrows(LoaderException.class, () -> Loader.readInt("AllottedFuel", lines));
        assertThrows(LoaderException.class, () -> Loader.readPosition("StartingPoint", lines));
        Position goal = Loader.readPosition("Goal", lines);
        assertEquals(5, goal.x, 0);
        assertEquals(30.4f, goal.y, 0);
        assertThrows(NumberFormatException.class, () -> Position.parse("5,x"));
        assertThrows(NumberFormatException.class, () -> Position.parse("5"));
        assertThrows(NumberFormatException.class, () -> Position.parse("1,2,3"));
    }

    @Test
    public void aSectionEndsAtTheFirstLineThatDoesNotParse() {
        // A list runs from the line after its key until a line fails to parse, so Tilemap ends the
        // two DynamicBoxes and Keys ends the Checkpoints. Checkpoint lines are id;x,y and come
        // back sorted by id, so 1;20,20 precedes 2;20,5. A missing key gives an empty list, not an
        // exception.
        List<String> lines = Arrays.asList("Name", "1,1", "DynamicBoxes", "14,31", "15,31", "Tilemap", "28,31",
                "Checkpoints", "2;20,5", "1;20,20", "Keys", "3;1,1");
        assertEquals("[14.0,31.0, 15.0,31.0]", Loader.readPositions("DynamicBoxes", lines).toString());
        assertEquals("in id order", "[20.0,20.0, 20.0,5.0]", Loader.readOrderedPositions("Checkpoints", lines).toString());
        assertTrue(Loader.readPositions("Rotators", lines).isEmpty());

        Player player = Player.start();
        // Chapter 6 level 0 is loaded from its real file; its keys, locks and barriers are read
        // from the world's private lockInfo field.
        Level level = LevelLoader.load(player.activity, player.levelInfo(6, 0), null);
        assertEquals("KEYS & LOCKS 1", level.properties.name);
        assertEquals(60, level.properties.allottedTime, 0);
        LockInfo locks = Player.field(Player.field(level, "world"), "lockInfo");
        assertEquals("the Locks header ends the Keys", "[10.5:28.0]", locks.keys.get(0).toString());
        assertEquals("[10.0:31.0]", locks.locks.get(0).toString());
        assertEquals(12, locks.barriers.get(0).size());
        // In chapter 4 level 0 the refueling zone is listed before the target.
        List<LandingZone> zones = LevelLoader.load(player.activity, player.levelInfo(4, 0), null).properties.landingZones;
        assertEquals(2, zones.size());
        assertTrue(zones.get(0) instanceof RefuelingLandingZone);
        assertTrue(zones.get(1) instanceof TargetLandingZone);
    }

    @Test
    public void aMissingLevelFileLoadsNoLevelAndANullStateKeepsTheCurrentOne() {
        Player player = Player.start();
        LevelInfo missing = new LevelInfo(new ChapterInfo(9, "NONE", true), 0, "10.1", false, true, 0, 0);
        // A level whose file does not exist loads as null rather than throwing.
        assertNull(LevelLoader.load(player.activity, missing, null));
        GameState menu = player.activity.getState();
        // Setting a null state and stepping 0.1 s leaves both the state and the engine's scene as
        // they were.
        player.activity.setState(null);
        player.seconds(0.1f);
        assertSame(menu, player.activity.getState());
        assertSame(menu.getScene(), player.activity.getEngine().getScene());
    }

    @Test
    public void anEmptyTankGivesFiveSecondsOfGraceAgainAfterARefuel() {
        Player player = Player.start();
        Fuel fuel = new Fuel(player.activity, 1);
        // The tank empties during the 4-second update, and the small refuel is burnt again within
        // the next second. The grace then starts over: 3 idle seconds leave the fuel not out, and
        // 1.5 more make it out.
        fuel.enable();
        fuel.update(4, 15);
        fuel.refuel(0.1f);
        fuel.update(1, 15);
        assertTrue(fuel.isEmpty());
        fuel.update(3, 0);
        assertFalse("four seconds after the second empty tank", fuel.isOut());
        fuel.update(1.5f, 0);
        assertTrue(fuel.isOut());
    }

    @Test
    public void aTimerWhoseArgumentsHoldAPercentSignStartsAndStops() {
        // The test passes if neither call throws, so the percent sign inside the argument must not
        // be read as a format directive.
        Log.start("Saving %s", "100% of the progress");
        Log.stop();
    }

    @Test
    public void ratingsCountTheLimitsTheTimeStaysUnder() {
        // A rating counts the limits the time is strictly under. For example, 59.9 is under 60
        // only and gives 1, while 45 equals the second limit and still gives 1.
        RatingLimits limits = new RatingLimits(new float[] { 60, 45, 30 });
        assertEquals(0, limits.rate(75));
        assertEquals(0, limits.rate(60));
        assertEquals(1, limits.rate(59.9f));
        assertEquals(1, limits.rate(45));
        assertEquals(2, limits.rate(44.9f));
        assertEquals(2, limits.rate(30));
        assertEquals(3, limits.rate(29.9f));
        assertEquals(3, limits.rate(0));
    }

    @Test
    public void levelProgressKeepsTheBestRatingAndScoreAndSurvivesSaving() {
        Player player = Player.start();
        LevelInfo level = player.levelInfo(1, 2);
        // Rating and score both keep the best value, so 1 after 2 is ignored. The scores fit 2300
        // plus ten per first argument plus the second: 2300 + 300 + 5 = 2605, then 2450 is lower
        // and ignored, then 2300 + 310 + 0 = 2610 replaces it.
        level.setRating(2);
        level.setRating(1);
        assertEquals(2, level.getRating());
        level.setRating(3);
        assertEquals(3, level.getRating());
        level.setScore(30, 5);
        assertEquals(2605, level.getScore());
        level.setScore(10, 50);
        assertEquals(2605, level.getScore());
        level.setScore(31, 0);
        assertEquals(2610, level.getScore());
        // Recording a rating does not unlock the level.
        assertFalse(level.isUnlocked());
        level.save(player.activity);

        LevelInfo loaded = player.levelInfo(1, 2);
        assertEquals(3, loaded.getRating());
        assertEquals(2610, loaded.getScore());
        // Indices are zero-based but the name counts from one, so chapter 1, level 2 is named 2.3.
        assertEquals("2.3", loaded.getName());
        assertFalse(loaded.isUnlocked());
        // isNext holds only for the level right after in the same chapter, not for the level
        // itself, the one before, or null.
        assertTrue(player.levelInfo(1, 3).isNext(loaded));
        assertFalse(loaded.isNext(loaded));
        assertFalse(player.levelInfo(1, 1).isNext(loaded));
        assertFalse(loaded.isNext(null));
    }

    @Test
    public void aTimeTrialRunBeatsAnEarlierBestOnlyWhenStrictlyFaster() {
        Player player = Player.start();
        // The second argument acts as the best to beat. A last time of 40 ties it, so saving
        // stores no best and the reloaded best string is empty. 39.5 is faster and is saved as
        // 39500 thousandths.
        TimeTrialLevelInfo trial = new TimeTrialLevelInfo(1, 40);
        trial.setLastTime(40);
        assertFalse("a tie is not faster", trial.isFaster());
        trial.save(player.activity);
        assertTrue(TimeTrialLevelInfo.load(player.activity).get(1).getBestTimeAsString().isEmpty());
        trial.setLastTime(39.5f);
        assertTrue(trial.isFaster());
        trial.save(player.activity);
        assertEquals(39500, TimeTrialLevelInfo.load(player.activity).get(1).getBestTime());
    }
}
