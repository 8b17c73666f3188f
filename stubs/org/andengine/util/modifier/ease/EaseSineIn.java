package org.andengine.util.modifier.ease;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. */
public class EaseSineIn implements IEaseFunction {
    private static final EaseSineIn INSTANCE = new EaseSineIn();

    public static EaseSineIn getInstance() {
        return INSTANCE;
    }

    @Override
    public float getPercentage(final float pSecondsElapsed, final float pDuration) {
        return 1 - (float) Math.cos(pSecondsElapsed / pDuration * Math.PI / 2);
    }
}
