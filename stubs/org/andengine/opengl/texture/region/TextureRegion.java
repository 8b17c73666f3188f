// Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. A rectangle of a texture. */
public class TextureRegion {
    private final ITexture mTexture;
    private final float mWidth, mHeight;

    public TextureRegion(final ITexture pTexture, final float pX, final float pY, final float pWidth, final float pHeight) {
        mTexture = pTexture;
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public ITexture getTexture() { return mTexture; }
    public float getWidth() { return mWidth; }
    public float getHeight() { return mHeight; }
}
