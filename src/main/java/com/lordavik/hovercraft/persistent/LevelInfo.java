/*
 * Holds the progress of one level in a chapter (name, finale flag, unlock state, best rating and
 * best score) and reads and writes it in the activity's SharedPreferences under keys built from
 * the chapter index and the level index. The public static load walks level indexes 0 to 7 for one
 * chapter. For each index the private load either rebuilds the level from its stored keys or, when
 * no name is stored, builds the default from a fixed table. In memory, setRating and setScore only
 * ever raise their values and unlock only sets its flag, and nothing reaches storage until save is
 * called.
 */
package com.lordavik.hovercraft.persistent;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.lordavik.andengine.GameActivity;
import com.lordavik.android.Log;
import com.lordavik.hovercraft.SR;

import java.util.ArrayList;
import java.util.List;

public class LevelInfo {
    /**
     * Chapter, index, name and finale flag are fixed at construction, and save writes them back
     * unchanged each time.
     */
    private final ChapterInfo chapter;
    private final int index;
    private final String name;
    private final boolean chapterFinale;
    /**
     * The three mutable fields change only through unlock, setRating and setScore, so a stored
     * value can only stay the same or improve.
     */
    private boolean unlocked;
    private int rating;
    private long score;

    public LevelInfo(ChapterInfo chapter, int index, String name, boolean chapterFinale, boolean unlocked, int rating, long score) {
        this.chapter = chapter;
        this.index = index;
        this.name = name;
        this.chapterFinale = chapterFinale;
        this.unlocked = unlocked;
        this.rating = rating;
        this.score = score;
    }

    /**
     * Every key of a level starts with level.<chapter index>.<level index>, so chapter 1, level 3
     * gives level.1.3, and the helpers below append .name, .chapterFinale, .unlocked, .rating or
     * .score. The annotation silences the lint warning about String.format using the default
     * locale.
     */
    @SuppressLint("DefaultLocale")
    private static String prefixBase(ChapterInfo chapter, int index) {
        return String.format("level.%d.%d", chapter.getIndex(), index);
    }

    private static String prefixName(ChapterInfo chapter, int index){
        return String.format("%s.name", prefixBase(chapter, index));
    }

    private static String prefixChapterFinale(ChapterInfo chapter, int index){
        return String.format("%s.chapterFinale", prefixBase(chapter, index));
    }

    private static String prefixUnlocked(ChapterInfo chapter, int index){
        return String.format("%s.unlocked", prefixBase(chapter, index));
    }

    private static String prefixRating(ChapterInfo chapter, int index){
        return String.format("%s.rating", prefixBase(chapter, index));
    }

    private static String prefixScore(ChapterInfo chapter, int index){
        return String.format("%s.score", prefixBase(chapter, index));
    }

    public ChapterInfo getChapter() {
        return chapter;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public boolean isChapterFinale() {
        return chapterFinale;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public int getRating() {
        return rating;
    }

    public long getScore() {
        return score;
    }

    /**
     * Only the indexes are compared: prev with index 2 makes a level with index 3 the next one,
     * and a null prev always gives false.
     */
    public boolean isNext(LevelInfo prev) {
        return (prev != null) && (this.index == (prev.index + 1));
    }

    /**
     * The sound plays only on the change from locked to unlocked, so unlocking the same level
     * again is silent. The log line is written on every call.
     */
    public void unlock() {
        Log.i("Unlocking level %d", this.index);
        if(!this.unlocked) {
            SR.play(SR.unlock);
        }
        this.unlocked = true;
    }

    /**
     * Keeps the higher of the old and new rating, so a worse run never lowers it.
     */
    public void setRating(int rating) {
        this.rating = Math.max(rating, this.rating);
    }

    /**
     * Builds a score from chapter, level, time and fuel and keeps it only if it beats the stored
     * one. For chapter 0, level 2, time 5 and fuel 7 this gives 1000 + 300 + 50 + 7 = 1357. The
     * int arithmetic is widened to long only at the comparison with score.
     */
    public void setScore(int time, int fuel) {
        this.score = Math.max(this.score, ((this.chapter.getIndex() + 1) * 1000) + ((this.index + 1) * 100) + (time * 10) + fuel);
    }

    /**
     * Writes all five keys of this level in one editor. It must be called after unlock, setRating
     * or setScore, or those changes are lost when the level is loaded again.
     */
    public void save(GameActivity activity) {
        Log.i("Saving level %d", this.index);
        SharedPreferences.Editor editor = activity.getPreferences().edit();
        editor.putString(prefixName(this.chapter, this.index), this.name);
        editor.putBoolean(prefixChapterFinale(this.chapter, this.index), this.chapterFinale);
        editor.putBoolean(prefixUnlocked(this.chapter, this.index), this.unlocked);
        editor.putInt(prefixRating(this.chapter, this.index), this.rating);
        editor.putLong(prefixScore(this.chapter, this.index), this.score);
        // commit writes the values synchronously before returning.
        editor.commit();
    }

    /**
     * Returns the stored level when its name key exists, and otherwise the built-in default for
     * chapters 0 to 6 and indexes 0 to 7. Any other chapter or index throws ItemNotFoundException,
     * which the public load uses to stop at the end of a chapter.
     */
    private static LevelInfo load(ChapterInfo chapter, int index, SharedPreferences preferences) throws ItemNotFoundException {
        LevelInfo levelInfo;
        Log.i("Loading Level %d.%d", chapter.getIndex(), index);
        // A missing name is the only sign that the level was never saved, since the other keys all
        // have usable defaults.
        String name = preferences.getString(prefixName(chapter, index), null);
        // This stored flag is used only in the persisted branch, because each default case below
        // overwrites it.
        boolean isChapterFinale = preferences.getBoolean(prefixChapterFinale(chapter, index), false);
        if(name == null) {
            Log.i("Level is not persisted, creating default");
            // Each default level gets a name of chapter index + 1 and level index + 1. Chapter 2,
            // level 4 becomes "3.5". The level starts with rating 0 and score 0.
            switch (chapter.getIndex()) {
                case 0:
                    switch (index) {
                        case 0:
                            isChapterFinale = false;
                            // Index 0 is the only default level created unlocked, so each chapter
                            // starts with its first level playable.
                            levelInfo = new LevelInfo(chapter, index, "1.1", isChapterFinale, true, 0, 0);
                            break;
                        case 1:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "1.2", isChapterFinale, false, 0, 0);
                            break;
                        case 2:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "1.3", isChapterFinale, false, 0, 0);
                            break;
                        case 3:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "1.4", isChapterFinale, false, 0, 0);
                            break;
                        case 4:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "1.5", isChapterFinale, false, 0, 0);
                            break;
                        case 5:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "1.6", isChapterFinale, false, 0, 0);
                            break;
                        case 6:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "1.7", isChapterFinale, false, 0, 0);
                            break;
                        case 7:
                            // Index 7 is the last level and the only one marked as the chapter
                            // finale.
                            isChapterFinale = true;
                            levelInfo = new LevelInfo(chapter, index, "1.8", isChapterFinale, false, 0, 0);
                            break;
                        // Any index outside 0 to 7 for this chapter has no default and throws.
                        default:
                            throw new ItemNotFoundException(String.format("Cannot find Level %d.%d", chapter.getIndex(), index));
                    }
                    break;
                case 1:
                    switch (index) {
                        case 0:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "2.1", isChapterFinale, true, 0, 0);
                            break;
                        case 1:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "2.2", isChapterFinale, false, 0, 0);
                            break;
                        case 2:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "2.3", isChapterFinale, false, 0, 0);
                            break;
                        case 3:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "2.4", isChapterFinale, false, 0, 0);
                            break;
                        case 4:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "2.5", isChapterFinale, false, 0, 0);
                            break;
                        case 5:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "2.6", isChapterFinale, false, 0, 0);
                            break;
                        case 6:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "2.7", isChapterFinale, false, 0, 0);
                            break;
                        case 7:
                            isChapterFinale = true;
                            levelInfo = new LevelInfo(chapter, index, "2.8", isChapterFinale, false, 0, 0);
                            break;
                        default:
                            throw new ItemNotFoundException(String.format("Cannot find Chapter %d.%d", chapter.getIndex(), index));
                    }
                    break;
                case 2:
                    switch (index) {
                        case 0:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "3.1", isChapterFinale, true, 0, 0);
                            break;
                        case 1:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "3.2", isChapterFinale, false, 0, 0);
                            break;
                        case 2:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "3.3", isChapterFinale, false, 0, 0);
                            break;
                        case 3:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "3.4", isChapterFinale, false, 0, 0);
                            break;
                        case 4:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "3.5", isChapterFinale, false, 0, 0);
                            break;
                        case 5:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "3.6", isChapterFinale, false, 0, 0);
                            break;
                        case 6:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "3.7", isChapterFinale, false, 0, 0);
                            break;
                        case 7:
                            isChapterFinale = true;
                            levelInfo = new LevelInfo(chapter, index, "3.8", isChapterFinale, false, 0, 0);
                            break;
                        default:
                            throw new ItemNotFoundException(String.format("Cannot find Chapter %d.%d", chapter.getIndex(), index));
                    }
                    break;
                case 3:
                    switch (index) {
                        case 0:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "4.1", isChapterFinale, true, 0, 0);
                            break;
                        case 1:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "4.2", isChapterFinale, false, 0, 0);
                            break;
                        case 2:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "4.3", isChapterFinale, false, 0, 0);
                            break;
                        case 3:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "4.4", isChapterFinale, false, 0, 0);
                            break;
                        case 4:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "4.5", isChapterFinale, false, 0, 0);
                            break;
                        case 5:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "4.6", isChapterFinale, false, 0, 0);
                            break;
                        case 6:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "4.7", isChapterFinale, false, 0, 0);
                            break;
                        case 7:
                            isChapterFinale = true;
                            levelInfo = new LevelInfo(chapter, index, "4.8", isChapterFinale, false, 0, 0);
                            break;
                        default:
                            throw new ItemNotFoundException(String.format("Cannot find Chapter %d.%d", chapter.getIndex(), index));
                    }
                    break;
                case 4:
                    switch (index) {
                        case 0:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "5.1", isChapterFinale, true, 0, 0);
                            break;
                        case 1:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "5.2", isChapterFinale, false, 0, 0);
                            break;
                        case 2:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "5.3", isChapterFinale, false, 0, 0);
                            break;
                        case 3:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "5.4", isChapterFinale, false, 0, 0);
                            break;
                        case 4:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "5.5", isChapterFinale, false, 0, 0);
                            break;
                        case 5:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "5.6", isChapterFinale, false, 0, 0);
                            break;
                        case 6:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "5.7", isChapterFinale, false, 0, 0);
                            break;
                        case 7:
                            isChapterFinale = true;
                            levelInfo = new LevelInfo(chapter, index, "5.8", isChapterFinale, false, 0, 0);
                            break;
                        default:
                            throw new ItemNotFoundException(String.format("Cannot find Chapter %d.%d", chapter.getIndex(), index));
                    }
                    break;
                case 5:
                    switch (index) {
                        case 0:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "6.1", isChapterFinale, true, 0, 0);
                            break;
                        case 1:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "6.2", isChapterFinale, false, 0, 0);
                            break;
                        case 2:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "6.3", isChapterFinale, false, 0, 0);
                            break;
                        case 3:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "6.4", isChapterFinale, false, 0, 0);
                            break;
                        case 4:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "6.5", isChapterFinale, false, 0, 0);
                            break;
                        case 5:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "6.6", isChapterFinale, false, 0, 0);
                            break;
                        case 6:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "6.7", isChapterFinale, false, 0, 0);
                            break;
                        case 7:
                            isChapterFinale = true;
                            levelInfo = new LevelInfo(chapter, index, "6.8", isChapterFinale, false, 0, 0);
                            break;
                        default:
                            throw new ItemNotFoundException(String.format("Cannot find Chapter %d.%d", chapter.getIndex(), index));
                    }
                    break;
                case 6:
                    switch (index) {
                        case 0:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "7.1", isChapterFinale, true, 0, 0);
                            break;
                        case 1:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "7.2", isChapterFinale, false, 0, 0);
                            break;
                        case 2:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "7.3", isChapterFinale, false, 0, 0);
                            break;
                        case 3:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "7.4", isChapterFinale, false, 0, 0);
                            break;
                        case 4:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "7.5", isChapterFinale, false, 0, 0);
                            break;
                        case 5:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "7.6", isChapterFinale, false, 0, 0);
                            break;
                        case 6:
                            isChapterFinale = false;
                            levelInfo = new LevelInfo(chapter, index, "7.7", isChapterFinale, false, 0, 0);
                            break;
                        case 7:
                            isChapterFinale = true;
                            levelInfo = new LevelInfo(chapter, index, "7.8", isChapterFinale, false, 0, 0);
                            break;
                        default:
                            throw new ItemNotFoundException(String.format("Cannot find Chapter %d.%d", chapter.getIndex(), index));
                    }
                    break;
                // Chapters beyond index 6 have no default levels, so every index throws and the
                // public load returns an empty list.
                default:
                    throw new ItemNotFoundException(String.format("Unknown Chapter %d", chapter.getIndex()));
            }
        } else {
            // Levels saved earlier fall back to locked, rating 0 and score 0 for any key that is
            // missing.
            levelInfo = new LevelInfo(
                    chapter,
                    index,
                    name,
                    isChapterFinale,
                    preferences.getBoolean(prefixUnlocked(chapter, index), false),
                    preferences.getInt(prefixRating(chapter, index), 0),
                    preferences.getLong(prefixScore(chapter, index), 0)
            );
        }

        return levelInfo;
    }

    /**
     * Collects the levels of one chapter in index order, skipping each index for which the private
     * load throws. An unknown chapter that was never saved gives an empty list.
     */
    public static List<LevelInfo> load(ChapterInfo chapter, GameActivity activity) {
        SharedPreferences preferences = activity.getPreferences();
        List<LevelInfo> result = new ArrayList<LevelInfo>();
        // Eight is the size of every default chapter table above, so this loop covers each default
        // level.
        int numLevels = 8;
        for(int i = 0; i < numLevels; i++) {
            try {
                result.add(LevelInfo.load(chapter, i, preferences));
            } catch (ItemNotFoundException e) {
            }
        }

        return result;
    }
}
