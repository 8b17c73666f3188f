/*
 * Loads one sheet of dialog buttons into a texture atlas and hands out ButtonSprites built from a
 * grid of regions cut from it. The constructor already loads the atlas, so create works right
 * away, and unload should come only once no sprite from it is still drawn.
 */
package com.lordavik.hovercraft.ui;

import com.lordavik.andengine.GameActivity;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DialogButtonFactory {
	
	public static final int SIZE = 32;
	private static final int COUNT = 5;
	
	private final VertexBufferObjectManager vbom;
	private final BitmapTextureAtlas textureAtlas;
	private final TextureRegion[][] buttonRegions;
	
	public DialogButtonFactory(GameActivity activity) {
		vbom = activity.getVertexBufferObjectManager();
		// The atlas is five 32 px columns by three 32 px rows (160 by 96): one column per button
		// and one row per state.
		textureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 5 * SIZE, 3 * SIZE, TextureOptions.NEAREST);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, activity, "dialogbuttons.png", 0, 0);
		
		buttonRegions = new TextureRegion[COUNT][3];
		for(int b = 0; b < COUNT; b++)
			for(int s = 0; s < 3; s++)
				buttonRegions[b][s] = new TextureRegion(textureAtlas, b * SIZE, s * SIZE, SIZE, SIZE);
		
		textureAtlas.load();
	}
	
	public void unload() {
		textureAtlas.unload();
	}
	
	public ButtonSprite create(int index, float x, float y, ButtonSprite.OnClickListener onClickListener) {
		// Rows 0, 1 and 2 become the normal, pressed and disabled looks, and an index outside 0..4
		// throws ArrayIndexOutOfBoundsException.
		return new ButtonSprite(x, y, buttonRegions[index][0], buttonRegions[index][1], buttonRegions[index][2], vbom, onClickListener);
	}
}
