package org.andengine.util.modifier.ease;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. */
public class EaseSineOut implements IEaseFunction {
    private static final EaseSineOut INSTANCE = new EaseSineOut();

    public static EaseSineOut getInstance() {
        return INSTANCE;
    }

    @Override
    public float getPercentage(final float pSecondsElapsed, final float pDuration) {
        return (float) Math.sin(pSecondsElapsed / pDuration * Math.PI / 2);
    }
}
