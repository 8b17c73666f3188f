/*
 * Loads a tiled image asset into one texture atlas and exposes each tile as a TextureRegion by
 * index. The constructor reads the image once to learn its size and loads it into an atlas of
 * exactly that size. It then cuts regions left to right and top to bottom, so index 0 is the
 * top-left tile. dispose unloads the atlas.
 */
package com.lordavik.andengine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lordavik.android.Log;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;

/**
 * Hey Emacs, this is -*-java-*-
 */


public class SpriteSheet
{
    public final BitmapTextureAtlas atlas;
    public final int tileSize;
    private final TextureRegion[] regions;

    public SpriteSheet(GameActivity activity, int tileSize, String filename) {
        this.tileSize = tileSize;
        // The bitmap is decoded here only for its dimensions; the atlas is filled separately from
        // the same asset.
        Size sheetSize = getSheetSize(activity, filename);
        atlas = new BitmapTextureAtlas(activity.getTextureManager(), sheetSize.width, sheetSize.height, TextureOptions.NEAREST);
        // The factory's asset base path is global. It is switched to the file's folder for this
        // load and set back to gfx/ at the end, so later loaders see gfx/ again.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(getBasePath(filename));
        BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity, getFilename(filename), 0, 0);

        // Each tile has a 2 pixel border on every side
        int regionCount = (sheetSize.width / (tileSize + 4)) * (sheetSize.height / (tileSize + 4));
        // With tileSize 32 the pitch is 36, so a 144x72 sheet gives 4 columns by 2 rows, or 8
        // regions. The loops and this count agree when width and height are multiples of the
        // pitch.
        regions = new TextureRegion[regionCount];
        int index = 0;
        for (int y = 0; y < sheetSize.height; y += tileSize + 4) {
            for (int x = 0; x < sheetSize.width; x += tileSize + 4) {
                // Each region starts 2 pixels inside its cell to skip the border, so the second
                // tile in the first row starts at x 38, y 2.
                this.regions[index++] = new TextureRegion(atlas, x + 2, y + 2, tileSize, tileSize);
            }
        }

        atlas.load();

        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
    }

    private static String getBasePath(String filename) {
        // Keeps everything up to and including the last slash, so "gfx/sheets/a.png" gives
        // "gfx/sheets/".
        return filename.substring(0, filename.lastIndexOf('/') + 1);
    }

    private static String getFilename(String filename) {
        // Returns the part after the last slash, or the whole name if it has no slash.
        return filename.substring(filename.lastIndexOf('/') + 1);
    }

    private Size getSheetSize(GameActivity activity, String filename) {
        Size size;

        try {
            InputStream stream = activity.getAssets().open(filename);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            size = new Size(bitmap.getWidth(), bitmap.getHeight());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(e, "Shit");
            // A failed read is logged and reported as a size of -1 by -1.
            size = new Size(-1, -1);
        }

        return size;
    }

    public TextureRegion get(int index) {
        // Indices run in row order: row times the column count, plus the column.
        return regions[index];
    }

    public void dispose() {
        atlas.unload();
    }

    private class Size
    {
        public final int width;
        public final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
