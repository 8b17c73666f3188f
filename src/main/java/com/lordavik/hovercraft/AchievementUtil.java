/*
 * Tracks which achievements the player has earned and pushes them to Google Play Games. The
 * constructor loads two saved flags per listed id into the gotten and commited maps. unlock sets
 * gotten in memory at once and posts a CommitterTask to the main looper; the task saves the flag
 * and, when signed in, unlocks the achievement online and marks it committed. processBacklog
 * resends each gotten but uncommitted id the same way, and all tasks share one lock.
 */
package com.lordavik.hovercraft;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.lordavik.andengine.GameActivity;
import com.lordavik.android.Log;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AchievementUtil {
  public static AchievementUtil Instance;
  public static String[] TIMETRIAL_LEADERBOARDS = new String[] {
      "CgkIpebRuvMXEAIQIw",
      "CgkIpebRuvMXEAIQJA",
      "CgkIpebRuvMXEAIQJQ",
  };
  
  public static String FIRST_DOWN = "CgkIpebRuvMXEAIQDw";
  public static String NOT_BAD = "CgkIpebRuvMXEAIQEA";
  public static String GETTING_THERE = "CgkIpebRuvMXEAIQEQ";
  public static String PERFECTION = "CgkIpebRuvMXEAIQEg";
  public static String MY_PRECIOUS = "CgkIpebRuvMXEAIQEw";
  public static String FILL_HER_UP = "CgkIpebRuvMXEAIQFA";
  public static String RUNNING_ON_FUMES = "CgkIpebRuvMXEAIQFQ";
  public static String SLAPSGIVING = "CgkIpebRuvMXEAIQFg";
  public static String YOUVE_DONE_BROKE_IT = "CgkIpebRuvMXEAIQFw";
  public static String LOST_SOUL = "CgkIpebRuvMXEAIQGA";
  public static String THERE_IS_NO_DANA = "CgkIpebRuvMXEAIQGQ";
  public static String HEAVY_DUTY = "CgkIpebRuvMXEAIQGg";
  public static String NO_INERTIA = "CgkIpebRuvMXEAIQGw";
  public static String I_AM_A_LEAF_ON_THE_WIND = "CgkIpebRuvMXEAIQHA";
  public static String IT_WASNT_ME = "CgkIpebRuvMXEAIQHQ";
  public static String DONE_THE_IMPOSSIBLE = "CgkIpebRuvMXEAIQHg";
  
  /**
   * Only the ids in this array get map entries in loadLocal, and processBacklog walks only this
   * array.
   */
  private static String[] ACHIEVEMENTS = new String[] {
    FIRST_DOWN,
    NOT_BAD,
    GETTING_THERE,
    PERFECTION,
    MY_PRECIOUS,
    FILL_HER_UP,
    RUNNING_ON_FUMES,
    SLAPSGIVING,
    YOUVE_DONE_BROKE_IT,
    LOST_SOUL,
    THERE_IS_NO_DANA,
    HEAVY_DUTY,
    NO_INERTIA,
    I_AM_A_LEAF_ON_THE_WIND,
    IT_WASNT_ME,
    DONE_THE_IMPOSSIBLE,
  };
  
  private final Object lock = new Object();
  private final GameActivity activity;
  private final Map<String, Boolean> gotten = new HashMap<String, Boolean>();
  private final Map<String, Boolean> commited = new HashMap<String, Boolean>();
  private final Handler handler = new Handler(Looper.getMainLooper());
  
  private static String getGottenId(String achievement) {
    return String.format("achievement.%s.gotten", achievement);
  }
  
  /**
   * Keys embed the id between a fixed prefix and suffix; the comitted spelling is part of the
   * stored key, so changing it would lose flags already saved on devices.
   */
  private static String getComittedId(String achievement) {
    return String.format("achievement.%s.comitted", achievement);
  }
  
  public AchievementUtil(GameActivity activity) {
    this.activity = activity;
    loadLocal();
    
    // Each construction overwrites the static Instance, so the most recently built object is the
    // one other code reaches.
    Instance = this;
  }
  
  private void loadLocal() {
    SharedPreferences preferences = activity.getPreferences();
    for(String achievement : ACHIEVEMENTS) {
      String gottenId = getGottenId(achievement);
      String commitedId = getComittedId(achievement);
      // Missing keys default to false, so a fresh install starts with nothing earned or committed.
      gotten.put(achievement, preferences.getBoolean(gottenId, false));
      commited.put(achievement, preferences.getBoolean(commitedId, false));
    }
  }
  
  public void unlock(final String achievement) {
    Log.i("Unlocking %s", achievement);
    // Only ids from ACHIEVEMENTS have entries; any other id makes get return null, which throws
    // when unboxed. A second unlock of an already gotten id does nothing.
    if(!gotten.get(achievement)) {
      gotten.put(achievement, true);
      // AsyncTask must be created and executed on the main thread, so the task start is posted
      // there; the gotten preference is written only when the task runs.
      handler.post(new Runnable() {
        @Override
        public void run() {
          CommitterTask task = new CommitterTask(activity);
          task.execute(achievement);
        }
      });
    }
  }
  
  /**
   * Same precondition as unlock: an unlisted id gives null, which throws when unboxed.
   */
  public boolean isGotten(String achievement) {
    return gotten.get(achievement);
  }
  
  public void processBacklog() {
    final List<String> uncommitted = new ArrayList<String>();
    for(String achievement : ACHIEVEMENTS) {
      if(gotten.get(achievement) && !commited.get(achievement)) {
        uncommitted.add(achievement);
      }
    }
    
    // Sized to the list so toArray fills it in place; with nothing pending, the task runs with no
    // ids and only returns 0.
    final String[] uncommitedIds = new String[uncommitted.size()];
    handler.post(new Runnable() {
      @Override
      public void run() {
        CommitterTask task = new CommitterTask(activity);
        task.execute(uncommitted.toArray(uncommitedIds));
      }      
    });
  }
  
  private class CommitterTask extends AsyncTask<String, Integer, Integer> {
    private final GameActivity activity;
    
    public CommitterTask(GameActivity activity) {
      this.activity = activity;
    }

    @Override
    protected Integer doInBackground(String... ids) {
      // The shared lock keeps tasks started by unlock and processBacklog from interleaving their
      // writes and online unlocks.
      synchronized (lock) {
        for(String id : ids) {
          Log.i("Unlocking achievement %s", id);
          String gottenId = getGottenId(id);
          String comittedId = getComittedId(id);
          SharedPreferences preferences = activity.getPreferences();
          SharedPreferences.Editor editor = preferences.edit();

          editor.putBoolean(gottenId, true);
          // When signed out, only gotten is saved and committed stays false, which leaves the id
          // for processBacklog to resend.
          if(activity.isSignedIn()) {
            GoogleApiClient apiClient = activity.getApiClient();
            Games.Achievements.unlock(apiClient, id);
            editor.putBoolean(comittedId, true);
            commited.put(id, true);
          }
          // Committing per id keeps earlier ids saved even if the loop stops early on
          // cancellation.
          editor.commit();

          if (isCancelled()) {
            break;
          }
        }
      }
      return 0;
    }
  }

}
