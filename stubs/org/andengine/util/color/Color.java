/*
 * Holds fixed RGBA floats, with alpha 1 by default; unlike AndEngine's Color, which can be changed
 * after it is made, this stub has no setters.
 */
package org.andengine.util.color;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. */
public class Color {
    public static final Color WHITE = new Color(1, 1, 1);

    private final float mRed, mGreen, mBlue, mAlpha;

    public Color(final float pRed, final float pGreen, final float pBlue) {
        this(pRed, pGreen, pBlue, 1);
    }

    public Color(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
        mAlpha = pAlpha;
    }

    public float getRed() { return mRed; }
    public float getGreen() { return mGreen; }
    public float getBlue() { return mBlue; }
    public float getAlpha() { return mAlpha; }
}
