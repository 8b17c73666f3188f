package com.lordavik.hovercraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lordavik.andengine.GameState;
import com.lordavik.andengine.GameStateLoader;
import com.lordavik.hovercraft.gamestates.GamePlayState;
import com.lordavik.hovercraft.gamestates.MenuState;
import com.lordavik.hovercraft.gamestates.PickChapterState;
import com.lordavik.hovercraft.gamestates.PickLevelState;
import com.lordavik.hovercraft.gamestates.PickTimeTrialState;
import com.lordavik.hovercraft.persistent.ChapterInfo;
import com.lordavik.hovercraft.persistent.LevelInfo;
import com.lordavik.hovercraft.persistent.TimeTrialLevelInfo;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    private final Player player = Player.start();

    /** The picker's buttons: back first, then one (or, for time trials, two) per item. */
    private List<ButtonSprite> buttons() {
        return Player.field(player.activity.getState(), "buttons");
    }

    private List<Boolean> enabled(int first, int step) {
        List<Boolean> result = new ArrayList<>();
        for (int i = first; i < buttons().size(); i += step) {
            result.add(buttons().get(i).isEnabled());
        }
        return result;
    }

    private <T> List<T> shown(Class<T> type) {
        List<T> result = new ArrayList<>();
        Entity scene = player.activity.getState().getScene();
        for (int i = 0; i < scene.getChildCount(); i++) {
            if (type.isInstance(scene.getChildByIndex(i))) {
                result.add(type.cast(scene.getChildByIndex(i)));
            }
        }
        return result;
    }

    private boolean showsText(String text) {
        return shown(Text.class).stream().anyMatch(t -> t.getText().toString().equals(text));
    }

    private void tapAndSeeNothingHappen(ButtonSprite button) throws InterruptedException {
        GameState state = player.activity.getState();
        player.tap(button);
        for (int i = 0; i < 50; i++) {
            player.seconds(0.016f);
            Thread.sleep(10);
        }
        assertSame(state, player.activity.getState());
    }

    private <T extends GameState> T load(GameStateLoader.StateCreator creator, Class<T> type) {
        GameStateLoader.execute(player.activity, creator);
        return player.waitFor(type);
    }

    private void openMenuButton(String name) {
        player.tap(Player.<ButtonSprite>field(player.activity.getState(), name));
    }

    @Test
    public void theChapterPickerOpensOnlyUnlockedChaptersAndBackReturnsToTheMenu() throws InterruptedException {
        openMenuButton("play");
        player.waitFor(PickChapterState.class);
        player.back();
        player.waitFor(MenuState.class);
        openMenuButton("play");
        player.waitFor(PickChapterState.class);
        assertEquals(List.of(true, false, false, false, false, false, false), enabled(1, 1));
        tapAndSeeNothingHappen(buttons().get(2));
        player.tap(buttons().get(0));
        player.waitFor(MenuState.class);
    }

    @Test
    public void aCompletedChapterUnlocksAndSavesTheNextWhichOpensItsLevels() {
        List<ChapterInfo> chapters = ChapterInfo.load(player.activity);
        load(() -> new PickChapterState(player.activity, chapters.get(0)), PickChapterState.class);
        assertEquals(List.of(true, true, false, false, false, false, false), enabled(1, 1));
        assertTrue(SR.unlock.isPlaying());
        assertTrue("saved", ChapterInfo.load(player.activity).get(1).isUnlocked());
        player.tap(buttons().get(2));
        player.waitFor(PickLevelState.class);
        assertTrue(showsText("GEMS"));
        assertEquals(List.of(true, false, false, false, false, false, false, false), enabled(1, 1));
    }

    @Test
    public void theLevelPickerShowsEarnedStarsAndBackReturnsToTheChapters() {
        ChapterInfo basics = ChapterInfo.load(player.activity).get(0);
        LevelInfo basics1 = LevelInfo.load(basics, player.activity).get(0);
        basics1.setRating(2);
        basics1.save(player.activity);
        openMenuButton("play");
        player.waitFor(PickChapterState.class);
        player.tap(buttons().get(1));
        player.waitFor(PickLevelState.class);
        assertTrue(showsText("BASICS"));
        assertEquals(List.of(true, false, false, false, false, false, false, false), enabled(1, 1));
        assertEquals(2, shown(Sprite.class).stream().filter(s -> s.getTextureRegion() == GR.starFactory.getEnabledRegion()).count());
        player.back();
        player.waitFor(PickChapterState.class);
        player.tap(buttons().get(1));
        player.waitFor(PickLevelState.class);
        player.tap(buttons().get(0));
        player.waitFor(PickChapterState.class);
    }

    @Test
    public void aCompletedLevelUnlocksAndSavesTheNextWhichATapLoads() {
        ChapterInfo basics = ChapterInfo.load(player.activity).get(0);
        LevelInfo basics1 = LevelInfo.load(basics, player.activity).get(0);
        load(() -> new PickLevelState(player.activity, basics, basics1), PickLevelState.class);
        assertEquals(List.of(true, true, false, false, false, false, false, false), enabled(1, 1));
        assertTrue("saved", LevelInfo.load(basics, player.activity).get(1).isUnlocked());
        player.tap(buttons().get(2));
        Level level = Player.field(player.waitFor(GamePlayState.class), "level");
        assertEquals("BASICS 2", level.properties.name);
    }

    @Test
    public void theTimeTrialPickerEnablesTrialsByAchievementShowsBestTimesAndLoadsATrial() throws InterruptedException {
        TimeTrialLevelInfo trial1 = TimeTrialLevelInfo.load(player.activity).get(0);
        trial1.setLastTime(12.5f);
        trial1.save(player.activity);
        openTimeTrials(AchievementUtil.FIRST_DOWN, AchievementUtil.NOT_BAD);
        // Per trial: its button, then its leaderboard button.
        assertEquals(List.of(true, true, false), enabled(1, 2));
        assertTrue(showsText("12.50"));
        assertTrue("hint", shown(Sprite.class).stream().anyMatch(s -> s.getTextureRegion() == GR.timetrialsInfo.region));
        tapAndSeeNothingHappen(buttons().get(5));
        player.tap(buttons().get(3));
        Level level = Player.field(player.waitFor(GamePlayState.class), "level");
        assertTrue(level.isTimeTrial());
        assertEquals("TIME TRIAL 2", level.properties.name);
    }

    @Test
    public void withEveryTrialUnlockedTheHintGoesAndBackReturnsToTheMenu() throws InterruptedException {
        openTimeTrials(AchievementUtil.FIRST_DOWN, AchievementUtil.NOT_BAD, AchievementUtil.GETTING_THERE);
        assertEquals(List.of(true, true, true), enabled(1, 2));
        assertFalse(shown(Sprite.class).stream().anyMatch(s -> s.getTextureRegion() == GR.timetrialsInfo.region));
        player.back();
        player.waitFor(MenuState.class);
        openMenuButton("playTimeTrial");
        player.waitFor(PickTimeTrialState.class);
        player.tap(buttons().get(0));
        player.waitFor(MenuState.class);
    }

    /** Earns the achievements as the game does, lets them be stored, then opens the trials from a new menu. */
    private void openTimeTrials(String... achievements) throws InterruptedException {
        for (String achievement : achievements) {
            AchievementUtil.Instance.unlock(achievement);
        }
        for (String achievement : achievements) {
            String earned = "achievement." + achievement + ".gotten";
            for (int i = 0; i < 100 && !player.activity.getPreferences().getBoolean(earned, false); i++) {
                player.seconds(0.1f);
                Thread.sleep(20);
            }
        }
        openMenuButton("play");
        player.waitFor(PickChapterState.class);
        player.back();
        player.waitFor(MenuState.class);
        openMenuButton("playTimeTrial");
        player.waitFor(PickTimeTrialState.class);
    }
}
