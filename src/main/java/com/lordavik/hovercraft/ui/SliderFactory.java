/*
 * Loads slider track art and a thumb image into two separate atlases and returns the raw regions,
 * leaving entity creation to the caller. Three tracks, particles, controls and buttons, share one
 * sheet, and unload frees both textures.
 */
package com.lordavik.hovercraft.ui;

import com.lordavik.andengine.GameActivity;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;

public class SliderFactory {

	public static final int PARTICLES = 0;
	public static final int CONTROLS = 1;
	public static final int BUTTONS = 2;
	
	private final BitmapTextureAtlas textureAtlas;
	private final TextureRegion[] sliderRegions;
	private final BitmapTextureAtlas thumbTextureAtlas;
	private final TextureRegion thumbRegion;
	
	public SliderFactory(GameActivity activity) {
		// No TextureOptions is passed here, so the library's default filtering applies instead of
		// the NEAREST used by the other factories.
		textureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 288, 80);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, activity, "sliders.png", 0, 0);
		sliderRegions = new TextureRegion[3];
		// Tracks are 286 by 25, inset 1 px, and stacked with a 26 px stride at y 2, 28 and 54.
		sliderRegions[PARTICLES] = new TextureRegion(textureAtlas, 1, 2, 286, 25);
		sliderRegions[CONTROLS] = new TextureRegion(textureAtlas, 1, 28, 286, 25);
		sliderRegions[BUTTONS] = new TextureRegion(textureAtlas, 1, 54, 286, 25);
		
		// The thumb gets its own 14 by 12 atlas, filled by a single region.
		thumbTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 14, 12);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(thumbTextureAtlas, activity, "thumb.png", 0, 0);
		thumbRegion = new TextureRegion(thumbTextureAtlas, 0, 0, 14, 12);
		
		thumbTextureAtlas.load();
		textureAtlas.load();
	}
	
	public void unload() {
		textureAtlas.unload();
		thumbTextureAtlas.unload();
	}
	
	public TextureRegion get(int index) {
		// An index outside 0..2 throws ArrayIndexOutOfBoundsException.
		return sliderRegions[index];
	}
	
	public TextureRegion getThumb() {
		return thumbRegion;
	}
}
