/*
 * Keeps every shared font, sprite source, sprite sheet and UI factory in static fields so any
 * scene can reach them without passing references. load must run with the game activity before any
 * field is read; until then each field is null. dispose releases every object that load created,
 * so it needs load to have run, or it throws on a null field. Fields keep their references after
 * dispose, so load must run again before they are used.
 */
package com.lordavik.hovercraft;

import android.graphics.Color;

import com.lordavik.andengine.Fonts;
import com.lordavik.andengine.GameActivity;
import com.lordavik.andengine.SpriteSheet;
import com.lordavik.andengine.SpriteSource;
import com.lordavik.android.Log;
import com.lordavik.hovercraft.ui.BackButtonFactory;
import com.lordavik.hovercraft.ui.CheckpointSpriteFactory;
import com.lordavik.hovercraft.ui.ControlButtonRegionFactory;
import com.lordavik.hovercraft.ui.CraftPartSpriteFactory;
import com.lordavik.hovercraft.ui.DialogButtonFactory;
import com.lordavik.hovercraft.ui.LocksSpriteFactory;
import com.lordavik.hovercraft.ui.MenuButtonFactory;
import com.lordavik.hovercraft.ui.NumberButtonFactory;
import com.lordavik.hovercraft.ui.RotatorSpriteFactory;
import com.lordavik.hovercraft.ui.SliderFactory;
import com.lordavik.hovercraft.ui.StarFactory;

import org.andengine.opengl.font.BitmapFont;
import org.andengine.opengl.font.Font;

/**
 * Game Resources. Holds the resources created by load().
 *
 */
public class GR {
	public static Font headerFont;
	public static Font headerShadowFont;
	public static Font subHeaderFont;
	public static Font subHeaderShadowFont;
	public static BitmapFont numbersFont;
	public static SpriteSource dialogBase;
	public static SpriteSource fuel;
	public static SpriteSource time;
	public static SpriteSource cloud;
	public static SpriteSource smoke;
	public static SpriteSource compass;
	public static MenuButtonFactory menuButtonFactory;
	public static NumberButtonFactory numberButtonFactory;
	public static ControlButtonRegionFactory controlButtonRegionFactory;
	public static DialogButtonFactory dialogButtonFactory;
	public static SliderFactory sliderFactory;
	public static CheckpointSpriteFactory checkpointSpriteFactory;
	public static CraftPartSpriteFactory craftPartSpriteFactory;
	public static StarFactory starFactory;
	public static RotatorSpriteFactory rotatorSpriteFactory;
	public static LocksSpriteFactory locksSpriteFactory;
	public static SpriteSheet boxSheet;
	public static SpriteSource menuBackground;
	public static BackButtonFactory backButtonFactory;
	public static SpriteSource timetrialsInfo;
	
	public static void load(GameActivity activity) {
		// Log.start and Log.stop bracket the whole loading sequence.
		Log.start("Loading resources...");

		// Header and sub-header fonts each come as a white face and a face in a second colour from
		// the same font file, differing between the pairs only in the fifth argument.
		headerFont = Fonts.load(activity, 256, 256, "PrStart.ttf", 20, Color.WHITE);
		headerShadowFont = Fonts.load(activity, 256, 256, "PrStart.ttf", 20, 0xff708c8c);
		subHeaderFont = Fonts.load(activity, 256, 256, "PrStart.ttf", 12, Color.WHITE);
		subHeaderShadowFont = Fonts.load(activity, 256, 256, "PrStart.ttf", 12, 0xff708c8c);
		// The bitmap font is built from a descriptor in the assets and needs the explicit load
		// call before use; dispose pairs it with unload.
		numbersFont = new BitmapFont(activity.getTextureManager(), activity.getAssets(), "font/font.fnt");
		numbersFont.load();
		dialogBase = new SpriteSource(activity, "dialogbase.png", 192, 120);
		fuel = new SpriteSource(activity, "fuel.png", 12, 12);
		time = new SpriteSource(activity, "time.png", 12, 12);
		cloud = new SpriteSource(activity, "cloud.png", 30, 16);
		smoke = new SpriteSource(activity, "smoke.png", 16, 16);
		compass = new SpriteSource(activity, "compass.png", 25, 28);
		// Factories are built from the activity and released through unload, while sprite sources
		// and the sprite sheet are released through dispose.
		menuButtonFactory = new MenuButtonFactory(activity);
		backButtonFactory = new BackButtonFactory(activity);
		numberButtonFactory = new NumberButtonFactory(activity);
		controlButtonRegionFactory = new ControlButtonRegionFactory(activity);
		dialogButtonFactory = new DialogButtonFactory(activity);
		sliderFactory = new SliderFactory(activity);
		checkpointSpriteFactory = new CheckpointSpriteFactory(activity);
		craftPartSpriteFactory = new CraftPartSpriteFactory(activity);
		rotatorSpriteFactory = new RotatorSpriteFactory(activity);
		locksSpriteFactory = new LocksSpriteFactory(activity);
		starFactory = new StarFactory(activity);
		boxSheet = new SpriteSheet(activity, 16, "gfx/boxes.png");
		menuBackground = new SpriteSource(activity, "menubackground.png", 320, 128);
		timetrialsInfo = new SpriteSource(activity, "timetrialsinfo.png", 231, 22);

		Log.stop();
	}

	public static void dispose() {
		// The release order differs from the load order, but every field set by load gets exactly
		// one release call here.
		Fonts.unload(headerFont);
		Fonts.unload(headerShadowFont);
		Fonts.unload(subHeaderFont);
		Fonts.unload(subHeaderShadowFont);
		numbersFont.unload();
		dialogBase.dispose();
		fuel.dispose();
		time.dispose();
		cloud.dispose();
		smoke.dispose();
		compass.dispose();
		menuButtonFactory.unload();
		numberButtonFactory.unload();
		controlButtonRegionFactory.unload();
		dialogButtonFactory.unload();
		sliderFactory.unload();
		boxSheet.dispose();
		
		checkpointSpriteFactory.unload();
		craftPartSpriteFactory.unload();
		starFactory.unload();
		rotatorSpriteFactory.unload();
		locksSpriteFactory.unload();
		menuBackground.dispose();
		
		backButtonFactory.unload();
		
		timetrialsInfo.dispose();
	}
}
