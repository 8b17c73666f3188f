/*
 * Plays through every level the chapter and time-trial pickers offer and checks that each loads,
 * fits its chapter, and can be finished by Pilot within its allotted time plus 3 seconds.
 * Unfinished levels are collected by name and reported together at the end, so one failing level
 * doesn't hide the others.
 */
package com.lordavik.hovercraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lordavik.hovercraft.persistent.ChapterInfo;
import com.lordavik.hovercraft.persistent.LevelInfo;
import com.lordavik.hovercraft.persistent.TimeTrialLevelInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelsTest {
    private Player player;

    /**
     * Checks the level against its chapter by name: GEMS needs checkpoints, PROPELLERS needs
     * rotators, REFUELLING needs a RefuelingLandingZone, and KEYS & LOCKS needs at least one key,
     * one lock and one barrier. Any other chapter name passes.
     */
    private static boolean uses(Level level, String chapter) {
        LockInfo locks = Player.field(Player.field(level, "world"), "lockInfo");
        switch (chapter) {
            case "GEMS":
                return !level.properties.checkpoints.isEmpty();
            case "PROPELLERS":
                return !level.properties.rotators.isEmpty();
            case "REFUELLING":
                return level.properties.landingZones.stream().anyMatch(zone -> zone instanceof RefuelingLandingZone);
            case "KEYS & LOCKS":
                return !locks.keys.isEmpty() && !locks.locks.isEmpty() && !locks.barriers.isEmpty();
            default:
                return true;
        }
    }

    @Test
    public void everyLevelThePickersOfferLoadsAndCanBeFinishedWithinItsTimeAndFuel() {
        player = Player.start();
        List<ChapterInfo> chapters = ChapterInfo.load(player.activity);
        // Expected content: 7 chapters of 8 levels each, then 3 time trials.
        assertEquals(7, chapters.size());
        List<String> failed = new ArrayList<>();
        for (ChapterInfo chapter : chapters) {
            List<LevelInfo> levels = LevelInfo.load(chapter, player.activity);
            assertEquals(8, levels.size());
            for (LevelInfo info : levels) {
                // Loaded as the pickers load them; a chapter level passes its LevelInfo and null
                // for the trial, and a time trial passes the reverse.
                Level level = player.play(info, null);
                assertTrue(level.properties.name + " is a " + chapter.getName() + " level", uses(level, chapter.getName()));
                if (!new Pilot(player, level).fly(level.properties.allottedTime + 3)) {
                    failed.add(level.properties.name);
                }
            }
        }
        List<TimeTrialLevelInfo> trials = TimeTrialLevelInfo.load(player.activity);
        assertEquals(3, trials.size());
        for (TimeTrialLevelInfo trial : trials) {
            Level level = player.play(null, trial);
            if (!new Pilot(player, level).fly(level.properties.allottedTime + 3)) {
                failed.add(level.properties.name);
            }
        }
        assertTrue("not finished: " + failed, failed.isEmpty());
    }
}
