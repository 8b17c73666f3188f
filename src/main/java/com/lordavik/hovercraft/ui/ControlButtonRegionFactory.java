/*
 * Loads the four-button control image and serves each button's normal and pressed regions, plus
 * shortcuts that create ControlButtons with indices 0 to 3. ControlButton reads its art back
 * through get on GR.controlButtonRegionFactory, so this factory has to exist and be loaded before
 * any button is built.
 */
package com.lordavik.hovercraft.ui;

import com.lordavik.andengine.GameActivity;

import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;

public class ControlButtonRegionFactory {
	public static final int SIZE = 32;
	private final BitmapTextureAtlas textureAtlas;
	private final TextureRegion[][] buttonRegions;

	public ControlButtonRegionFactory(final GameActivity activity) {
		textureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 4 * SIZE, 3 * SIZE, TextureOptions.NEAREST);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, activity, "controlbuttons.png", 0, 0);

		buttonRegions = new TextureRegion[4][3];
		// Column b is button b and row s is its state, 0 normal and 1 pressed; get(2, true)
		// returns the cell at x 64, y 32.
		for(int b = 0; b < 4; ++b) {
			for(int s = 0; s < 2; ++s) {
				buttonRegions[b][s] = new TextureRegion(textureAtlas, b * SIZE, s * SIZE, SIZE, SIZE);
			}
		}
		this.textureAtlas.load();
	}
	
	public void unload() {
		textureAtlas.unload();
	}
	
	public TextureRegion get(int index, boolean pressedState) {
		return buttonRegions[index][pressedState ? 1 : 0];
	}

	/**
	 * These indices fix the control mask, so A through D give 1, 2, 4 and 8.
	 */
	public ControlButton createA(final GameActivity activity) {
		return new ControlButton(activity, 0);
	}

	public ControlButton createB(final GameActivity activity) {
		return new ControlButton(activity, 1);
	}

	public ControlButton createC(final GameActivity activity) {
		return new ControlButton(activity, 2);
	}

	public ControlButton createD(final GameActivity activity) {
		return new ControlButton(activity, 3);
	}
}
