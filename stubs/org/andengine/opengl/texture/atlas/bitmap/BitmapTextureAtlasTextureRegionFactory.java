// Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import org.andengine.opengl.texture.region.TextureRegion;

import java.io.IOException;
import java.io.InputStream;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. Places an image asset on an atlas; the image must exist and fit. */
public class BitmapTextureAtlasTextureRegionFactory {
    private static volatile String sAssetBasePath = "";

    public static void setAssetBasePath(final String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    public static TextureRegion createFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath, final int pX, final int pY) {
        final String path = sAssetBasePath + pAssetPath;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            final InputStream in = pContext.getAssets().open(path);
            try {
                BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (final IOException e) {
            throw new IllegalArgumentException("Cannot read image asset " + path, e);
        }
        if (options.outWidth <= 0 || pX + options.outWidth > pAtlas.getWidth() || pY + options.outHeight > pAtlas.getHeight()) {
            throw new IllegalArgumentException(path + " (" + options.outWidth + "x" + options.outHeight + ") does not fit its " + pAtlas.getWidth() + "x" + pAtlas.getHeight() + " atlas");
        }
        return new TextureRegion(pAtlas, pX, pY, options.outWidth, options.outHeight);
    }
}
