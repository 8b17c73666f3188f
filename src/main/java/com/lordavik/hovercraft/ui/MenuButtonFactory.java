/*
 * Loads the menu button sheet and builds six three-state ButtonSprites from it. Columns hold
 * buttons, and rows hold the normal, pressed and disabled states, each 32 px tall. Three wide
 * buttons take 96 px each and three square ones 32 px, which fills the 384 px width exactly: 3 *
 * 96 + 3 * 32 = 384. Sprites are made at 0, 0 and placed by the caller.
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

public class MenuButtonFactory {

	private final VertexBufferObjectManager vbom;
	private final BitmapTextureAtlas textureAtlas;

	private final TextureRegion[][] regions;
	
	/**
	 * The constants index the first dimension of regions, but their order does not follow the
	 * sheet's left-to-right layout: settings (4) sits at x 192, while leaderboards (2) sits at x
	 * 288.
	 */
	public final static int BUTTON_PLAY = 0;
	public final static int BUTTON_SIGNOUT = 1;
	public final static int BUTTON_LEADERBOARDS = 2;
	public final static int BUTTON_ACHIEVEMENTS = 3;
	public final static int BUTTON_SETTINGS = 4;
	public final static int BUTTON_TIMETRIAL = 5;
	
	public MenuButtonFactory(GameActivity activity) {
		Log.i("Creating MenuButtonFactory");
		this.vbom = activity.getVertexBufferObjectManager();
		// A width of 96 * 4 equals three wide 96 px columns plus three 32 px ones.
		textureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 96 * 4, 3 * 32, TextureOptions.NEAREST);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, activity, "menubuttons.png", 0, 0);
		
		regions = new TextureRegion[6][3];
		regions[BUTTON_PLAY][0] = new TextureRegion(textureAtlas, 0, 0, 96, 32);
		regions[BUTTON_PLAY][1] = new TextureRegion(textureAtlas, 0, 32, 96, 32);
		regions[BUTTON_PLAY][2] = new TextureRegion(textureAtlas, 0, 64, 96, 32);
		regions[BUTTON_SIGNOUT][0] = new TextureRegion(textureAtlas, 96, 0, 96, 32);
		regions[BUTTON_SIGNOUT][1] = new TextureRegion(textureAtlas, 96, 32, 96, 32);
		regions[BUTTON_SIGNOUT][2] = new TextureRegion(textureAtlas, 96, 64, 96, 32);
		// The square buttons start after the three wide columns, at x 288, 320 and 352.
		regions[BUTTON_LEADERBOARDS][0] = new TextureRegion(textureAtlas, 288, 0, 32, 32);
		regions[BUTTON_LEADERBOARDS][1] = new TextureRegion(textureAtlas, 288, 32, 32, 32);
		regions[BUTTON_LEADERBOARDS][2] = new TextureRegion(textureAtlas, 288, 64, 32, 32);
		regions[BUTTON_ACHIEVEMENTS][0] = new TextureRegion(textureAtlas, 320, 0, 32, 32);
		regions[BUTTON_ACHIEVEMENTS][1] = new TextureRegion(textureAtlas, 320, 32, 32, 32);
		regions[BUTTON_ACHIEVEMENTS][2] = new TextureRegion(textureAtlas, 320, 64, 32, 32);
		// Settings is the third wide column, x 192 to 287.
		regions[BUTTON_SETTINGS][0] = new TextureRegion(textureAtlas, 192, 0, 96, 32);
		regions[BUTTON_SETTINGS][1] = new TextureRegion(textureAtlas, 192, 32, 96, 32);
		regions[BUTTON_SETTINGS][2] = new TextureRegion(textureAtlas, 192, 64, 96, 32);
		regions[BUTTON_TIMETRIAL][0] = new TextureRegion(textureAtlas, 352, 0, 32, 32);
		regions[BUTTON_TIMETRIAL][1] = new TextureRegion(textureAtlas, 352, 32, 32, 32);
		regions[BUTTON_TIMETRIAL][2] = new TextureRegion(textureAtlas, 352, 64, 32, 32);
		
		this.textureAtlas.load();
	}
	
	public void unload() {
		this.textureAtlas.unload();
	}
	
	public ButtonSprite create(int index, ButtonSprite.OnClickListener onClickListener) {
		// An index outside 0..5 throws ArrayIndexOutOfBoundsException.
		return new ButtonSprite(0, 0, regions[index][0], regions[index][1], regions[index][2], this.vbom, onClickListener);
	}

}
