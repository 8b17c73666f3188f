/*
 * Serves three rotator sprites, large, medium and small, from one 16 by 96 sheet. The width and
 * height getters read the region sizes, so callers can lay out a rotator before or without
 * creating one. Sprites start at 0, 0.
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

public class RotatorSpriteFactory {
	
	/**
	 * These constants index regions, and an id outside 0..2 throws in every method that takes one.
	 */
	public final static int LARGE = 0;
	public final static int MEDIUM = 1;
	public final static int SMALL = 2;
	
	private final VertexBufferObjectManager vbom;
	private final BitmapTextureAtlas textureAtlas;

	private final TextureRegion[] regions;
	
	public RotatorSpriteFactory(GameActivity activity) {
		Log.i("Creating RotatorSpriteFactory");
		
		this.vbom = activity.getVertexBufferObjectManager();
		textureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 16, 96, TextureOptions.NEAREST);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, activity, "rotators.png", 0, 0);
		
		regions = new TextureRegion[3];
		// Large takes the whole left 8 px column, 96 tall.
		regions[LARGE] = new TextureRegion(textureAtlas, 0, 0, 8, 96);
		// Medium (64 tall) and small (32 tall) stack in the right column and together fill its 96
		// px.
		regions[MEDIUM] = new TextureRegion(textureAtlas, 8, 0, 8, 64);
		regions[SMALL] = new TextureRegion(textureAtlas, 8, 64, 8, 32);
		
		textureAtlas.load();
	}
	
	public Sprite create(int id) {
		return new Sprite(0, 0, regions[id], this.vbom);
	}
	
	public float getWidth(int id) {
		// The width is 8 for every id, and only the height differs (96, 64, 32).
		return regions[id].getWidth();
	}
	
	public float getHeight(int id) {
		return regions[id].getHeight();
	}

	public void unload() {
		this.textureAtlas.unload();
	}
}
