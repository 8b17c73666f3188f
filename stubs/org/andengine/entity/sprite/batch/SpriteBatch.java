// Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
package org.andengine.entity.sprite.batch;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. Counts what is drawn into it, up to its capacity. */
public class SpriteBatch extends Entity {
    private final ITexture mTexture;
    private final int mCapacity;
    private int mCount;

    public SpriteBatch(final ITexture pTexture, final int pCapacity, final VertexBufferObjectManager pVertexBufferObjectManager) {
        mTexture = pTexture;
        mCapacity = pCapacity;
    }

    public void draw(final TextureRegion pTextureRegion, final float pX, final float pY, final float pWidth, final float pHeight, final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
        if (pTextureRegion.getTexture() != mTexture || mCount == mCapacity) {
            throw new IllegalStateException("SpriteBatch: wrong texture or capacity " + mCapacity + " exceeded");
        }
        mCount++;
    }

    public void submit() {
    }
}
