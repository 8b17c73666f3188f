package org.andengine.entity.particle.emitter;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. Particles start at one point. */
public class PointParticleEmitter {
    private float mCenterX, mCenterY;

    public PointParticleEmitter(final float pCenterX, final float pCenterY) {
        setCenter(pCenterX, pCenterY);
    }

    public void setCenter(final float pCenterX, final float pCenterY) {
        mCenterX = pCenterX;
        mCenterY = pCenterY;
    }

    public float getCenterX() { return mCenterX; }
    public float getCenterY() { return mCenterY; }
}
