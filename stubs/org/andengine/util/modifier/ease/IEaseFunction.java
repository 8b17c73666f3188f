package org.andengine.util.modifier.ease;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. Maps elapsed time over duration to a share of the change, 0 to 1. */
public interface IEaseFunction {
    IEaseFunction LINEAR = new IEaseFunction() {
        @Override
        public float getPercentage(final float pSecondsElapsed, final float pDuration) {
            return pSecondsElapsed / pDuration;
        }
    };

    float getPercentage(float pSecondsElapsed, float pDuration);
}
