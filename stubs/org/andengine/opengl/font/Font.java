// Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
package org.andengine.opengl.font;

import org.andengine.opengl.texture.ITexture;

import java.nio.ByteBuffer;

/**
 * Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
 * A TrueType font at a size and colour. It measures text with the font's own metrics (units per
 * em from 'head'; ascender, descender and the advance width from 'hhea'), each character one
 * advance wide, as in a monospaced font.
 */
public class Font implements IFont {
    private final ITexture mTexture;
    private final String mName;
    private final float mSize, mAdvance, mLineHeight;

    public Font(final FontManager pFontManager, final ITexture pTexture, final byte[] pTrueTypeData, final float pSize, final int pColor, final String pName) {
        mTexture = pTexture;
        mName = pName;
        mSize = pSize;
        final ByteBuffer data = ByteBuffer.wrap(pTrueTypeData);
        float unitsPerEm = 0, ascender = 0, descender = 0, advance = 0;
        for (int table = 0; table < data.getShort(4); table++) {
            final int tag = data.getInt(12 + 16 * table), offset = data.getInt(20 + 16 * table);
            if (tag == 0x68656164) { // head
                unitsPerEm = data.getShort(offset + 18) & 0xFFFF;
            } else if (tag == 0x68686561) { // hhea
                ascender = data.getShort(offset + 4);
                descender = data.getShort(offset + 6);
                advance = data.getShort(offset + 10) & 0xFFFF;
            }
        }
        if (unitsPerEm == 0 || advance == 0) {
            throw new IllegalArgumentException(pName + " is no TrueType font");
        }
        mAdvance = advance * pSize / unitsPerEm;
        mLineHeight = (float) Math.ceil((ascender - descender) * pSize / unitsPerEm);
    }

    public float measureText(final String pText) { return pText.length() * mAdvance; }
    public float getLineHeight() { return mLineHeight; }
    public void load() { mTexture.load(); }
    public void unload() { mTexture.unload(); }

    @Override
    public String toString() {
        return mName + " " + mSize;
    }
}
