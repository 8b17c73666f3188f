/*
 * Holds a chapter's index, name and unlocked flag, and persists them in the activity's shared
 * preferences. The keys are "chapter.<id>.name" and "chapter.<id>.unlocked". A missing saved name
 * makes the loader use built-in defaults for ids 0 to 6, where only chapter 0 starts unlocked. Ids
 * with neither saved nor default data are skipped, and getScore sums level scores over every
 * chapter that loads.
 */
package com.lordavik.hovercraft.persistent;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.lordavik.andengine.GameActivity;
import com.lordavik.android.Log;
import com.lordavik.hovercraft.SR;

import java.util.ArrayList;
import java.util.List;

public class ChapterInfo {
	private final int index;
	private final String name;
	private boolean unlocked;
	
	public ChapterInfo(int index, String name, boolean unlocked) {
		this.index = index;
		this.name = name;
		this.unlocked = unlocked;
	}
	
	@SuppressLint("DefaultLocale")
	private static String prefixBase(int id) {
		return String.format("chapter.%d", id);
	}
	
	private static String prefixName(int id) {
		return String.format("%s.name", prefixBase(id));
	}
	
	private static String prefixUnlocked(int id) {
		return String.format("%s.unlocked", prefixBase(id));
	}
	
	public int getIndex() {
		return index;
	}
	
	public String getName() {
		return name;
	}
	
	public boolean isUnlocked() {
		return unlocked;
	}
	
	/**
	 * This is true when this chapter directly follows the other one, e.g. index 3 after index 2,
	 * and it is false for null.
	 */
	public boolean isNext(ChapterInfo other) {
		return other != null && index == other.index + 1;
	}
	
	/**
	 * The sound plays only when the flag actually changes. The new state is kept in memory until
	 * save is called.
	 */
	public void unlock() {
		Log.i("Unlocking chapter %d", index);
		if(!unlocked) {
			SR.play(SR.unlock);
		}
		unlocked = true;
	}
	
	public void save(GameActivity activity) {
		SharedPreferences.Editor editor = activity.getPreferences().edit();
		editor.putString(prefixName(index), name);
		editor.putBoolean(prefixUnlocked(index), unlocked);
		// commit writes both keys synchronously.
		editor.commit();		
	}
	
	private static ChapterInfo load(int id, GameActivity activity) throws ItemNotFoundException {
		Log.i("Loading Chapter %d", id);

		ChapterInfo result = null;
		SharedPreferences preferences = activity.getPreferences();
		String name = preferences.getString(prefixName(id), null);
		// The saved name decides the source. With a name stored but no flag, the chapter loads as
		// locked.
		if(name == null) {
			switch(id) {
			case 0: result = new ChapterInfo(id, "BASICS", true); break;
			case 1: result = new ChapterInfo(id, "GEMS", false); break;
			case 2: result = new ChapterInfo(id, "REHASH I", false); break;
			case 3: result = new ChapterInfo(id, "PROPELLERS", false); break; 
			case 4: result = new ChapterInfo(id, "REFUELLING", false); break;
			case 5: result = new ChapterInfo(id, "REHASH II", false); break;
			case 6: result = new ChapterInfo(id, "KEYS & LOCKS", false); break;
			default:
				throw new ItemNotFoundException(String.format("Cannot find Chapter %d", id));
			}					
		} else {
			result = new ChapterInfo(id, name, preferences.getBoolean(prefixUnlocked(id), false));
		}
		
		return result;
	}
	
	public static List<ChapterInfo> load(GameActivity activity) {
		List<ChapterInfo> chapters = new ArrayList<ChapterInfo>();
		// Ids 0 to 7 are tried, but 7 has no default, so it appears only if a name was saved for
		// it.
		for(int i = 0; i < 8; ++i) {
			try {
				chapters.add(load(i, activity));
			} catch(ItemNotFoundException e) {
			}
		}
		return chapters;
	}
	
	public static long getScore(GameActivity activity) {
		// The finally block stops the log timer even if loading throws.
		Log.start("getScore");
		try {
			long result = 0;
			for(ChapterInfo ci : load(activity)) {
				for(LevelInfo li : LevelInfo.load(ci, activity)) {
					result += li.getScore();
				}
			}

			return result;
		} finally {
			Log.stop();
		}
	}
}
