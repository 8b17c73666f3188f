/*
 * Tracks the best time of a time-trial level in SharedPreferences and the last run's time in
 * memory, with NaN meaning that no time exists. A caller sets the last time with setLastTime,
 * checks isFaster or getDeltaString, and calls save, which stores the last time only when it beats
 * the best. The static load builds the levels from stored times, with defaults for indexes 0 to 2.
 */
package com.lordavik.hovercraft.persistent;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.lordavik.andengine.GameActivity;
import com.lordavik.android.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TimeTrialLevelInfo {
    /**
     * Stays NaN until setLastTime is called, and the string getters then return an empty string.
     */
    private float timeLast = Float.NaN;
    private final int index;
    private float timeBest;

    public TimeTrialLevelInfo(int index, float timeBest) {
        this.index = index;
        this.timeBest = timeBest;
    }

    /**
     * The level's only key is timetriallevel.<index>.time.last, and it holds the best time. The
     * annotation silences the lint warning about the default locale.
     */
    @SuppressLint("DefaultLocale")
    private static String prefixBase(int index) {
        return String.format("timetriallevel.%d", index);
    }

    private static String prefixTimeBest(int index){
        return String.format("%s.time.last", prefixBase(index));
    }

    public int getIndex() {
        return index;
    }

    /**
     * Multiplies by 1000 and truncates to long. A NaN best time, meaning none is stored, becomes 0
     * by Java's cast rules.
     */
    public long getBestTime() {
        return (long)(timeBest*1000);
    }

    public String getBestTimeAsString() {
        Log.i("getBestTimeAsString(%f, %s", timeBest, String.format(Locale.UK, "%2.2f", timeBest));
        // Locale.UK keeps the decimal separator a dot whatever the device locale, and "%2.2f"
        // gives two decimals, so 9.5 becomes "9.50".
        return (Float.isNaN(timeBest) ? "" : String.format(Locale.UK, "%2.2f", timeBest));
    }

    public String getLastTimeAsString() {
        Log.i("getLastTimeAsString(%f, %s", timeLast, String.format(Locale.UK, "%2.2f", timeLast));
        return (Float.isNaN(timeLast) ? "" : String.format(Locale.UK, "%2.2f", timeLast));
    }

    public void save(GameActivity activity) {
        // NaN comparisons are false, so a NaN last time is never saved over an existing best. When
        // no best exists, the last time is saved whatever its value.
        if(timeLast < timeBest || Float.isNaN(timeBest)) {
            Log.i("Saving level %d", this.index);
            SharedPreferences.Editor editor = activity.getPreferences().edit();
            editor.putFloat(prefixTimeBest(index), timeLast);
            Log.i("SAVING %f", timeLast);
            editor.commit();

            // The in-memory best is updated only after the write, so isFaster afterwards compares
            // against the new best.
            this.timeBest = timeLast;
        }
    }

    private static TimeTrialLevelInfo load(int index, SharedPreferences preferences) throws ItemNotFoundException {
        Log.i("Loading Level %d", index);
        final float timeBest = preferences.getFloat(prefixTimeBest(index), Float.NaN);
        Log.i("LOADED %f", timeBest);
        final TimeTrialLevelInfo levelInfo;

        // A NaN result means nothing is stored. Indexes 0 to 2 then get a level with no best time,
        // and higher indexes throw.
        if(Float.isNaN(timeBest)) {
            switch (index) {
                case 0:
                    levelInfo = new TimeTrialLevelInfo(index, Float.NaN);
                    break;
                case 1:
                    levelInfo = new TimeTrialLevelInfo(index, Float.NaN);
                    break;
                case 2:
                    levelInfo = new TimeTrialLevelInfo(index, Float.NaN);
                    break;
                default:
                    throw new ItemNotFoundException(String.format("could not find time trial level %d", index));
            }
        } else {
            levelInfo = new TimeTrialLevelInfo(index, timeBest);
        }

        return levelInfo;
    }

    public static List<TimeTrialLevelInfo> load(GameActivity activity) {
        SharedPreferences preferences = activity.getPreferences();
        List<TimeTrialLevelInfo> result = new ArrayList<TimeTrialLevelInfo>();
        // Indexes 3 to 7 appear in the list only if a time was stored for them, since they have no
        // defaults.
        int numLevels = 8;
        for(int i = 0; i < numLevels; i++) {
            try {
                result.add(load(i, preferences));
            } catch (ItemNotFoundException e) {
            }
        }

        return result;
    }

    public void setLastTime(float lastTime) {
        this.timeLast = lastTime;
    }

    /**
     * Uses the same test as save, so it predicts whether save will write.
     */
    public boolean isFaster() {
        return timeLast < timeBest || Float.isNaN(timeBest);
    }

    /**
     * Subtracts the best time from the last one, so a last time of 12.5 against a best of 10.25
     * gives "2.25 TOO SLOW".
     */
    public String getDeltaString() {
        float delta = timeLast - timeBest;
        return String.format(Locale.UK, "%2.2f TOO SLOW", delta);
    }
}
