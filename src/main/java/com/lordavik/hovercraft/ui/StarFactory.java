/*
 * Holds a two-frame star sheet, disabled and enabled, as 32 by 32 regions side by side, and builds
 * plain Sprites at given positions. Region 1, the enabled star, is also returned on its own for
 * code that needs the bare region, such as a particle system.
 */
package com.lordavik.hovercraft.ui;

import com.lordavik.andengine.GameActivity;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class StarFactory {
	
	public static final int SIZE = 32;
	
	private final VertexBufferObjectManager vbom;
	private final BitmapTextureAtlas textureAtlas;
	private final TextureRegion[] regions;
	
	public StarFactory(GameActivity activity) {
		vbom = activity.getVertexBufferObjectManager();
		// The 64 by 32 atlas puts frame i at x = i * 32.
		textureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 2 * SIZE, SIZE, TextureOptions.NEAREST);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, activity, "star.png", 0, 0);
		
		regions = new TextureRegion[2];
		
		for(int i = 0; i < 2; i++)
			regions[i] = new TextureRegion(textureAtlas, i * SIZE, 0, SIZE, SIZE);
		
		textureAtlas.load();
	}
	
	public void unload() {
		textureAtlas.unload();
	}
	

	public Sprite create(int index, float x, float y) {
		// An index outside 0..1 throws ArrayIndexOutOfBoundsException.
		return new Sprite(x, y, regions[index], vbom);
	}

	public Sprite createEnabled(float x, float y) {
		// Index 1 is the enabled frame at x 32, and the disabled frame is index 0 at x 0.
		return create(1, x, y);
	}

	public Sprite createDisabled(float x, float y) {
		return create(0, x, y);
	}

	public TextureRegion getEnabledRegion() {
		return regions[1];
	}
}
