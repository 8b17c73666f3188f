/*
 * Loads a single image asset into its own texture atlas and keeps the resulting region for
 * building sprites. The caller gives the atlas size, which has to hold the image placed at the
 * top-left corner, and dispose unloads the atlas.
 */
package com.lordavik.andengine;

import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;

/**
 * Hey Emacs, this is -*-java-*-
 */


public class SpriteSource
{
    public final BitmapTextureAtlas atlas;
    public final TextureRegion region;

    public SpriteSource(GameActivity activity, String filename, int width, int height) {
        atlas = new BitmapTextureAtlas(activity.getTextureManager(), width, height, TextureOptions.NEAREST);
        // The filename is resolved against the factory's current asset base path.
        region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity, filename, 0, 0);

        atlas.load();
    }

    public void dispose() {
        atlas.unload();
    }
}
