/*
 * Loads one 42x196 image, cuts nine regions at fixed pixel offsets and creates plain sprites from
 * them by id. Every sprite shares the loaded texture, so unload affects all sprites created here.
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

public class CraftPartSpriteFactory {
	private final VertexBufferObjectManager vbom;
	private final BitmapTextureAtlas textureAtlas;
	private final TextureRegion[] regions;
	
	public CraftPartSpriteFactory(final GameActivity activity) {
		Log.i("Creating CraftPartSpriteFactory");
		vbom = activity.getVertexBufferObjectManager();

		textureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 42, 196, TextureOptions.NEAREST);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, activity, "craftparts.png", 0, 0);
		
		// The regions sit at hand-picked offsets with a 2-pixel margin between cells. Ids 0 to 3
		// are 8x8 tiles side by side along the top row, at x 2, 12, 22 and 32.
		regions = new TextureRegion[9];
		regions[0] = new TextureRegion(textureAtlas, 2, 2, 8, 8);
		regions[1] = new TextureRegion(textureAtlas, 12, 2, 8, 8);
		regions[2] = new TextureRegion(textureAtlas, 22, 2, 8, 8);
		regions[3] = new TextureRegion(textureAtlas, 32, 2, 8, 8);
		regions[4] = new TextureRegion(textureAtlas, 2, 12, 32, 8);
		regions[5] = new TextureRegion(textureAtlas, 2, 22, 32, 24);
		regions[6] = new TextureRegion(textureAtlas, 2, 48, 32, 16);
		regions[7] = new TextureRegion(textureAtlas, 2, 74, 32, 16);
		regions[8] = new TextureRegion(textureAtlas, 2, 92, 8, 8);

		this.textureAtlas.load();
	}
	
	/**
	 * Each call returns a new sprite at 0,0; an id outside 0 to 8 throws from the array lookup.
	 */
	public Sprite create(int id) {
		 return new Sprite(0, 0, regions[id], vbom);
	}
	
	public void unload() {
		textureAtlas.unload();
	}
	
}
