/*
 * Cuts a 64x16 image into four 16-pixel checkpoint tiles and creates sprites from them on demand.
 * The constructor loads the atlas once, create picks a tile by one of the CHECKPOINT_ constants,
 * and unload releases the texture that every created sprite shares.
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

public class CheckpointSpriteFactory {
	public static final int CHECKPOINT_A = 0;
	public static final int CHECKPOINT_B = 1;
	public static final int CHECKPOINT_C = 2;
	public static final int CHECKPOINT_D = 3;
	
	private final VertexBufferObjectManager vbom;
	private final BitmapTextureAtlas textureAtlas;
	private final TextureRegion[] regions;
	public static final int SIZE = 16;

	public CheckpointSpriteFactory(final GameActivity activity) {
		Log.i("Creating CheckpointSpriteFactory");
		vbom = activity.getVertexBufferObjectManager();

		textureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), SIZE * 4, SIZE * 1, TextureOptions.NEAREST);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, activity, "checkpoints.png", 0, 0);

		regions = new TextureRegion[4];
		for(int i = 0; i < 4; ++i) {
			// Tile i starts at x = 16 * i, so CHECKPOINT_C (2) reads pixels 32 to 47 of the single
			// row.
			regions[i] = new TextureRegion(textureAtlas, SIZE * i, 0, SIZE, SIZE);
		}

		this.textureAtlas.load();
	}

	public Sprite create(int id) {
		final Sprite button = new Sprite(0, 0, regions[id], vbom);
		// The scale pivot sits at the tile centre (8, 8), so later scaling grows the sprite around
		// its middle; an id outside 0 to 3 throws from the array lookup.
		button.setScaleCenter(SIZE / 2, SIZE / 2);
		return button;
	}

	public void unload() {
		textureAtlas.unload();
	}	
}
