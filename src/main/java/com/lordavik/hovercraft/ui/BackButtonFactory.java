/*
 * Loads one image holding three 32-pixel button states stacked vertically and builds back buttons
 * from it. The constructor creates, fills and loads the atlas once. Each create call returns a new
 * ButtonSprite that shares the same three regions. Because unload frees the texture for all of
 * them, it belongs after every button is done.
 */
package com.lordavik.hovercraft.ui;

import com.lordavik.andengine.GameActivity;
import com.lordavik.android.Log;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BackButtonFactory {
	private final VertexBufferObjectManager vbom;
	private final BitmapTextureAtlas textureAtlas;
	private final TextureRegion[] regions;

	public BackButtonFactory(final GameActivity activity) {
		Log.i("Creating BackButtonFactory");
		vbom = activity.getVertexBufferObjectManager();

		textureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 32 * 1, 32 * 3, TextureOptions.NEAREST);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, activity, "backbutton.png", 0, 0);
		
		regions = new TextureRegion[3];
		regions[0] = new TextureRegion(textureAtlas, 0, 0, 32, 32);
		regions[1] = new TextureRegion(textureAtlas, 0, 32, 32, 32);
		regions[2] = new TextureRegion(textureAtlas, 0, 64, 32, 32);
		this.textureAtlas.load();
	}
	
	public void unload() {
		textureAtlas.unload();
	}
	
	public ButtonSprite create(final ButtonSprite.OnClickListener onClickListener)
	{
		// The regions go in as the normal, pressed and disabled states, and the sprite starts at
		// 0,0 for the caller to move.
		final ButtonSprite button = new ButtonSprite(0, 0, regions[0], regions[1], regions[2], vbom, onClickListener);
		button.setScale(0.75f);
		return button;
	}
}
