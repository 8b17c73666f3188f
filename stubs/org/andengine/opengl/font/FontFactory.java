// Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
package org.andengine.opengl.font;

import android.content.res.AssetManager;

import org.andengine.opengl.texture.ITexture;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. */
public class FontFactory {
    private static volatile String sAssetBasePath = "";

    /**
     * This stub does not check the path, while AndEngine throws IllegalStateException unless it is
     * empty or ends with a slash.
     */
    public static void setAssetBasePath(final String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    /** The asset must exist. */
    public static Font createFromAsset(final FontManager pFontManager, final ITexture pTexture, final AssetManager pAssetManager, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor) {
        final String path = sAssetBasePath + pAssetPath;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        try {
            final InputStream in = pAssetManager.open(path);
            try {
                final byte[] buffer = new byte[8192];
                for (int count = in.read(buffer); count > 0; count = in.read(buffer)) {
                    data.write(buffer, 0, count);
                }
            } finally {
                in.close();
            }
        } catch (final IOException e) {
            throw new IllegalArgumentException("Cannot read font asset " + path, e);
        }
        return new Font(pFontManager, pTexture, data.toByteArray(), pSize, pColor, path);
    }
}
