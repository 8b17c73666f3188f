/*
 * Loads the game-state button sheet and builds two three-state ButtonSprites, restart and
 * show-dialog, from 16 by 10 regions. Each button owns a column of the 32 by 30 atlas, and each
 * state owns a row. Sprites start at 0, 0 and are placed by the caller, and unload frees the one
 * texture they all share.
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

public class GamestateButtonFactory {

	private final VertexBufferObjectManager vbom;
	private final BitmapTextureAtlas textureAtlas;

	private final TextureRegion[][] regions;
	
	/**
	 * These two constants index the first dimension of regions and are the only valid values for
	 * create.
	 */
	public static final int BUTTON_RESTART = 0;
	public static final int BUTTON_SHOWDIALOG = 1;
	
	public GamestateButtonFactory(GameActivity activity) {
		Log.i("Creating GamestateButtonFactory");
		this.vbom = activity.getVertexBufferObjectManager();
		textureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 32, 30, TextureOptions.NEAREST);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, activity, "gamestatebuttons.png", 0, 0);
		
		regions = new TextureRegion[2][3];
		// The rows at y 0, 10 and 20 are the normal, pressed and disabled states passed to
		// ButtonSprite.
		regions[BUTTON_RESTART][0] = new TextureRegion(textureAtlas, 0, 0, 16, 10);
		regions[BUTTON_RESTART][1] = new TextureRegion(textureAtlas, 0, 10, 16, 10);
		regions[BUTTON_RESTART][2] = new TextureRegion(textureAtlas, 0, 20, 16, 10);
		// The show-dialog column starts at x 16, right after the restart column.
		regions[BUTTON_SHOWDIALOG][0] = new TextureRegion(textureAtlas, 16, 0, 16, 10);
		regions[BUTTON_SHOWDIALOG][1] = new TextureRegion(textureAtlas, 16, 10, 16, 10);
		regions[BUTTON_SHOWDIALOG][2] = new TextureRegion(textureAtlas, 16, 20, 16, 10);
		
		this.textureAtlas.load();
	}
	
	public void unload() {
		this.textureAtlas.unload();
	}
	
	public ButtonSprite create(int index, ButtonSprite.OnClickListener onClickListener) {
		// Any index other than the two constants throws ArrayIndexOutOfBoundsException.
		return new ButtonSprite(0, 0, regions[index][0], regions[index][1], regions[index][2], this.vbom, onClickListener);
	}

}
