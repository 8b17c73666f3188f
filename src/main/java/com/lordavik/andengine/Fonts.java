/*
 * Builds a font from an asset on its own bitmap texture and loads it, then later unloads it. Each
 * load call creates a new texture, so the caller keeps the returned Font and hands it to unload
 * when done.
 */
package com.lordavik.andengine;

import com.lordavik.android.Log;

import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * Hey Emacs, this is -*-java-*-
 */


public class Fonts
{
    public static Font load(GameActivity activity,
                            int textureWidth,
                            int textureHeight,
                            String fontFilename,
                            int size,
                            int color) {
        Log.d("Loading font %s, size=%d, color=%d", fontFilename, size, color);
        // The caller chooses the texture dimensions; nothing here derives them from the font size.
        ITexture textTexture = new BitmapTextureAtlas(activity.getTextureManager(), textureWidth, textureHeight, TextureOptions.NEAREST);
        // The false argument turns antialiasing off, in keeping with the NEAREST filtering of the
        // texture.
        Font font = FontFactory.createFromAsset(activity.getFontManager(), textTexture, activity.getAssets(), fontFilename, size, false, color);
        font.load();
        Log.d("Loaded font %s, size=%d, color=%d", fontFilename, size, color);

        return font;
    }

    public static void unload(Font font) {
        Log.d("Unloading font %s", font);
        font.unload();
    }
}
