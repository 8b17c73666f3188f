/*
 * Tests the chapter, level and time-trial pickers: which buttons are enabled from saved progress
 * and achievements, what they show, and where taps and back go. Some tests open a picker straight
 * through GameStateLoader with a chapter or level marked as just completed, which should unlock
 * and save the next one. Button indexes follow each picker's order, with index 0 its back button,
 * so enabled(1, 1) reads every button after back.
 */
package com.lordavik.hovercraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lordavik.andengine.GameState;
import com.lordavik.andengine.GameStateLoader;
import com.lordavik.hovercraft.gamestates.MenuState;
import com.lordavik.hovercraft.gamestates.PickChapterState;
import com.lordavik.hovercraft.gamestates.PickLevelState;
import com.lordavik.hovercraft.gamestates.PickTimeTrialState;
import com.lordavik.hovercraft.persistent.ChapterInfo;
import com.lordavik.hovercraft.persistent.LevelInfo;
import com.lordavik.hovercraft.persistent.TimeTrialLevelInfo;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    private final Player player = Player.start();

    /**
     * Reads isEnabled of every step-th button from first: with 7 buttons, enabled(1, 2) reads
     * indexes 1, 3 and 5.
     */
    private List<Boolean> enabled(int first, int step) {
        List<Boolean> result = new ArrayList<>();
        for (int i = first; i < player.buttons().size(); i += step) {
            result.add(player.buttons().get(i).isEnabled());
        }
        return result;
    }

    private List<Sprite> sprites() {
        return Player.children(player.activity.getState().getScene(), Sprite.class);
    }

    private boolean showsText(String text) {
        return Player.texts(player.activity.getState().getScene()).contains(text);
    }

    /**
     * Fails if the tap changes the shown state once the game is idle, as for a locked button.
     */
    private void tapAndSeeNothingHappen(ButtonSprite button) {
        GameState state = player.activity.getState();
        player.tap(button);
        player.idle();
        assertSame(state, player.activity.getState());
    }

    /**
     * Runs the creator through the loader the game uses and waits until a state of the given type
     * is shown.
     */
    private <T extends GameState> T load(GameStateLoader.StateCreator creator, Class<T> type) {
        GameStateLoader.execute(player.activity, creator);
        return player.waitFor(type);
    }

    @Test
    public void theChapterPickerOpensOnlyUnlockedChaptersAndBackReturnsToTheMenu() {
        player.tap(player.button("play"));
        player.waitFor(PickChapterState.class);
        player.back();
        player.waitFor(MenuState.class);
        player.tap(player.button("play"));
        player.waitFor(PickChapterState.class);
        // On a fresh game only the first of the 7 chapters is open, so button 2, the second
        // chapter, is locked.
        assertEquals(List.of(true, false, false, false, false, false, false), enabled(1, 1));
        tapAndSeeNothingHappen(player.buttons().get(2));
        player.tap(player.buttons().get(0));
        player.waitFor(MenuState.class);
    }

    @Test
    public void aCompletedChapterUnlocksAndSavesTheNextWhichOpensItsLevels() {
        List<ChapterInfo> chapters = ChapterInfo.load(player.activity);
        // Opening the picker with chapter 0 as just completed enables the second chapter, plays
        // the unlock sound, and saves it so a fresh load of the chapters sees it.
        load(() -> new PickChapterState(player.activity, chapters.get(0)), PickChapterState.class);
        assertEquals(List.of(true, true, false, false, false, false, false), enabled(1, 1));
        assertTrue(SR.unlock.isPlaying());
        assertTrue("saved", ChapterInfo.load(player.activity).get(1).isUnlocked());
        player.tap(player.buttons().get(2));
        player.waitFor(PickLevelState.class);
        assertTrue(showsText("GEMS"));
        // The new chapter opens with only the first of its 8 levels unlocked.
        assertEquals(List.of(true, false, false, false, false, false, false, false), enabled(1, 1));
    }

    @Test
    public void theLevelPickerShowsEarnedStarsAndBackReturnsToTheChapters() {
        LevelInfo basics1 = player.levelInfo(0, 0);
        basics1.setRating(2);
        basics1.save(player.activity);
        player.tap(player.button("play"));
        player.waitFor(PickChapterState.class);
        player.tap(player.buttons().get(1));
        player.waitFor(PickLevelState.class);
        assertTrue(showsText("BASICS"));
        assertEquals(List.of(true, false, false, false, false, false, false, false), enabled(1, 1));
        // A saved rating of 2 shows as exactly 2 sprites using the star factory's enabled region.
        assertEquals(2, sprites().stream().filter(s -> s.getTextureRegion() == GR.starFactory.getEnabledRegion()).count());
        // The back key and the picker's back button both return to the chapter picker.
        player.back();
        player.waitFor(PickChapterState.class);
        player.tap(player.buttons().get(1));
        player.waitFor(PickLevelState.class);
        player.tap(player.buttons().get(0));
        player.waitFor(PickChapterState.class);
    }

    @Test
    public void aCompletedLevelUnlocksAndSavesTheNextWhichATapLoads() {
        ChapterInfo basics = ChapterInfo.load(player.activity).get(0);
        LevelInfo basics1 = LevelInfo.load(basics, player.activity).get(0);
        // With BASICS 1 just completed, level 2 is unlocked and saved, and its button, index 2,
        // loads BASICS 2.
        load(() -> new PickLevelState(player.activity, basics, basics1), PickLevelState.class);
        assertEquals(List.of(true, true, false, false, false, false, false, false), enabled(1, 1));
        assertTrue("saved", LevelInfo.load(basics, player.activity).get(1).isUnlocked());
        player.tap(player.buttons().get(2));
        Level level = player.level();
        assertEquals("BASICS 2", level.properties.name);
    }

    @Test
    public void theTimeTrialPickerEnablesTrialsByAchievementShowsBestTimesAndLoadsATrial() {
        TimeTrialLevelInfo trial1 = TimeTrialLevelInfo.load(player.activity).get(0);
        // A saved last time of 12.5 shows with two decimals; with these two achievements the first
        // two trials are open and the third is locked.
        trial1.setLastTime(12.5f);
        trial1.save(player.activity);
        openTimeTrials(AchievementUtil.FIRST_DOWN, AchievementUtil.NOT_BAD);
        // Per trial: its button, then its leaderboard button.
        assertEquals(List.of(true, true, false), enabled(1, 2));
        assertTrue(showsText("12.50"));
        // The hint sprite shows while a trial is still locked and is gone once all three are open.
        assertTrue("hint", sprites().stream().anyMatch(s -> s.getTextureRegion() == GR.timetrialsInfo.region));
        // Button 5 is the third trial's, which is locked; button 3 is the second's, which loads
        // TIME TRIAL 2 as a time trial.
        tapAndSeeNothingHappen(player.buttons().get(5));
        player.tap(player.buttons().get(3));
        Level level = player.level();
        assertTrue(level.isTimeTrial());
        assertEquals("TIME TRIAL 2", level.properties.name);
    }

    @Test
    public void withEveryTrialUnlockedTheHintGoesAndBackReturnsToTheMenu() {
        openTimeTrials(AchievementUtil.FIRST_DOWN, AchievementUtil.NOT_BAD, AchievementUtil.GETTING_THERE);
        assertEquals(List.of(true, true, true), enabled(1, 2));
        assertFalse(sprites().stream().anyMatch(s -> s.getTextureRegion() == GR.timetrialsInfo.region));
        // The back key and the picker's back button both return to the menu.
        player.back();
        player.waitFor(MenuState.class);
        player.tap(player.button("playTimeTrial"));
        player.waitFor(PickTimeTrialState.class);
        player.tap(player.buttons().get(0));
        player.waitFor(MenuState.class);
    }

    /** Earns the achievements as the game does, lets them be stored, then opens the trials from a new menu. */
    private void openTimeTrials(String... achievements) {
        for (String achievement : achievements) {
            // Unlocked through the game's own AchievementUtil, the same path as earning them in
            // play.
            AchievementUtil.Instance.unlock(achievement);
        }
        for (String achievement : achievements) {
            player.stored("achievement." + achievement + ".gotten");
        }
        // The trip to the chapter picker and back replaces the menu built at start, before these
        // achievements existed.
        player.tap(player.button("play"));
        player.waitFor(PickChapterState.class);
        player.back();
        player.waitFor(MenuState.class);
        player.tap(player.button("playTimeTrial"));
        player.waitFor(PickTimeTrialState.class);
    }
}
