package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. A TrueType font at a size and colour; it measures text with the typeface. */
public class Font implements IFont {
    private final ITexture mTexture;
    private final Paint mPaint = new Paint();
    private final String mName;

    public Font(final FontManager pFontManager, final ITexture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor, final String pName) {
        mTexture = pTexture;
        mPaint.setTypeface(pTypeface);
        mPaint.setTextSize(pSize);
        mPaint.setAntiAlias(pAntiAlias);
        mPaint.setColor(pColor);
        mName = pName;
    }

    public synchronized float measureText(final String pText) {
        return mPaint.measureText(pText);
    }

    public synchronized float getLineHeight() {
        final Paint.FontMetrics metrics = mPaint.getFontMetrics();
        return (float) Math.ceil(metrics.descent - metrics.ascent);
    }

    public void load() { mTexture.load(); }
    public void unload() { mTexture.unload(); }

    @Override
    public String toString() {
        return mName + " " + mPaint.getTextSize();
    }
}
