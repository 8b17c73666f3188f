// Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. A width x height texture that images are placed on. */
public class BitmapTextureAtlas implements ITexture {
    private final int mWidth, mHeight;
    private volatile boolean mLoaded;

    public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight) {
        this(pTextureManager, pWidth, pHeight, TextureOptions.DEFAULT);
    }

    public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public int getWidth() { return mWidth; }
    public int getHeight() { return mHeight; }
    public void load() { mLoaded = true; }
    public void unload() { mLoaded = false; }
    public boolean isLoadedToHardware() { return mLoaded; }
}
