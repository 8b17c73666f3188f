// Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
package org.andengine.opengl.font;

import android.content.res.AssetManager;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
 * An AngelCode BMFont (text format): its line height and each character's advance, with its page
 * image, which must exist.
 */
public class BitmapFont implements IFont {
    private final Map<Character, Float> mAdvances = new HashMap<Character, Float>();
    private float mLineHeight;
    private ITexture mPage;

    public BitmapFont(final TextureManager pTextureManager, final AssetManager pAssetManager, final String pAssetPath) {
        final String folder = pAssetPath.substring(0, pAssetPath.lastIndexOf('/') + 1);
        try {
            final BufferedReader reader = new BufferedReader(new InputStreamReader(pAssetManager.open(pAssetPath), "UTF-8"));
            try {
                int width = 0, height = 0;
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    final Map<String, String> values = new HashMap<String, String>();
                    for (final String pair : line.trim().split("\\s+")) {
                        final int equals = pair.indexOf('=');
                        if (equals > 0) {
                            values.put(pair.substring(0, equals), pair.substring(equals + 1).replace("\"", ""));
                        }
                    }
                    if (line.startsWith("common ")) {
                        mLineHeight = Float.parseFloat(values.get("lineHeight"));
                        width = Integer.parseInt(values.get("scaleW"));
                        height = Integer.parseInt(values.get("scaleH"));
                    } else if (line.startsWith("page ")) {
                        // Only opens and closes the page image to show that it exists, and reads
                        // none of it, unlike AndEngine, which loads the image into the page
                        // texture.
                        pAssetManager.open(folder + values.get("file")).close();
                        // With several page lines only the last atlas is kept here, while
                        // AndEngine keeps one texture per page.
                        mPage = new BitmapTextureAtlas(pTextureManager, width, height);
                    } else if (line.startsWith("char ")) {
                        mAdvances.put((char) Integer.parseInt(values.get("id")), Float.parseFloat(values.get("xadvance")));
                    }
                }
            } finally {
                reader.close();
            }
        } catch (final IOException e) {
            throw new IllegalArgumentException("Cannot read bitmap font " + pAssetPath, e);
        }
    }

    /** A character the font lacks has no width. */
    public float measureText(final String pText) {
        float width = 0;
        for (int i = 0; i < pText.length(); i++) {
            // A character missing from the font adds no width in this stub, whereas AndEngine's
            // BitmapFont throws LetterNotFoundException when asked for a letter it lacks.
            final Float advance = mAdvances.get(pText.charAt(i));
            width += advance == null ? 0 : advance;
        }
        return width;
    }

    public float getLineHeight() { return mLineHeight; }
    public void load() { mPage.load(); }
    public void unload() { mPage.unload(); }
}
