/*
 * Cuts keys, locks and barriers in four colors from one 64 by 48 sheet and returns plain Sprites
 * of them at 0, 0. Each kind owns a row of the sheet and each color a 16 px column, so one color
 * constant indexes all three arrays the same way. The atlas is loaded in the constructor, and
 * unload releases the texture behind every sprite made here.
 */
package com.lordavik.hovercraft.ui;

import com.lordavik.andengine.GameActivity;
import com.lordavik.android.Log;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class LocksSpriteFactory {

	/**
	 * Color values are both array indexes and column numbers, where the column's x is color * 16.
	 */
	public final static int YELLOW = 0;
	public final static int RED = 1;
	public final static int GREEN = 2;
	public final static int BLUE = 3;
	
	private final VertexBufferObjectManager vbom;
	private final BitmapTextureAtlas textureAtlas;

	private final TextureRegion[] keyRegions;
	private final TextureRegion[] lockRegions;
	private final TextureRegion[] barrierRegions;
	
	public LocksSpriteFactory(GameActivity activity) {
		Log.i("Creating LocksSpriteFactory");
		
		this.vbom = activity.getVertexBufferObjectManager();
		textureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 64, 48, TextureOptions.NEAREST);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, activity, "locks.png", 0, 0);
		
		keyRegions = new TextureRegion[4];
		// Keys are 14 by 8, inset 1 px from the left and 4 px from the top of each 16 px cell, so
		// the blue key (3) starts at x 49, y 4.
		keyRegions[0] = new TextureRegion(textureAtlas, 1, 4, 14, 8);
		keyRegions[1] = new TextureRegion(textureAtlas, 17, 4, 14, 8);
		keyRegions[2] = new TextureRegion(textureAtlas, 33, 4, 14, 8);
		keyRegions[3] = new TextureRegion(textureAtlas, 49, 4, 14, 8);
		
		lockRegions = new TextureRegion[4];
		// Locks fill whole 16 by 16 cells in the row that starts at y 16.
		lockRegions[0] = new TextureRegion(textureAtlas, 0, 16, 16, 16);
		lockRegions[1] = new TextureRegion(textureAtlas, 16, 16, 16, 16);
		lockRegions[2] = new TextureRegion(textureAtlas, 32, 16, 16, 16);
		lockRegions[3] = new TextureRegion(textureAtlas, 48, 16, 16, 16);
		
		barrierRegions = new TextureRegion[4];
		// Barriers use the last row, y 32 to 47.
		barrierRegions[0] = new TextureRegion(textureAtlas, 0, 32, 16, 16);
		barrierRegions[1] = new TextureRegion(textureAtlas, 16, 32, 16, 16);
		barrierRegions[2] = new TextureRegion(textureAtlas, 32, 32, 16, 16);
		barrierRegions[3] = new TextureRegion(textureAtlas, 48, 32, 16, 16);
		
		textureAtlas.load();
	}
	
	public Sprite createKey(int color) {
		// A color outside 0..3 throws ArrayIndexOutOfBoundsException here and in the other two
		// create methods.
		return new Sprite(0, 0, keyRegions[color], this.vbom);
	}
	
	public Sprite createLock(int color) {
		return new Sprite(0, 0, lockRegions[color], this.vbom);
	}

	public Sprite createBarrier(int color) {
		return new Sprite(0, 0, barrierRegions[color], this.vbom);
	}

	public void unload() {
		this.textureAtlas.unload();
	}
}
