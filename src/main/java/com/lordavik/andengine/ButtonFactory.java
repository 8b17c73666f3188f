/*
 * Loads one image asset holding a grid of button tiles into a texture atlas and hands out
 * three-state button sprites cut from it. The constructor slices the atlas into regions for each
 * button and loads the atlas. create then builds sprites from those regions, and unload releases
 * the atlas texture.
 */
package com.lordavik.andengine;

import com.lordavik.android.Log;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Hey Emacs, this is -*-java-*-
 */


public class ButtonFactory
{
    private final BitmapTextureAtlas textureAtlas;

    private final TextureRegion[][] regions;

    private final VertexBufferObjectManager vbom;

    public ButtonFactory(GameActivity activity, String filename, int tiles, int tileWidth, int tileHeight) {
        Log.i("Creating ButtonFactory for %s", filename);

        vbom = activity.getVertexBufferObjectManager();

        // The atlas columns are buttons and its three rows are states, so 4 tiles of 64x32 give a
        // 256x96 atlas.
        textureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), tiles * tileWidth, 3 * tileHeight, TextureOptions.NEAREST);
        BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, activity, filename, 0, 0);
        regions = new TextureRegion[tiles][3];
        for (int button = 0; button < tiles; button++) {
            for (int state = 0; state < 3; state++) {
                // Row 0 of each column becomes the ButtonSprite's normal image, row 1 its pressed
                // image and row 2 its disabled image.
                regions[button][state] = new TextureRegion(textureAtlas, button * tileWidth, state * tileHeight, tileWidth, tileHeight);
            }
        }
        textureAtlas.load();
    }

    public void unload() {
        textureAtlas.unload();
    }

    protected ButtonSprite create(int index, float x, float y, ButtonSprite.OnClickListener onClickListener) {
        // index must be below the tiles count passed to the constructor, or the array access
        // throws.
        return new ButtonSprite(x, y, regions[index][0], regions[index][1], regions[index][2], vbom, onClickListener);
    }
}
