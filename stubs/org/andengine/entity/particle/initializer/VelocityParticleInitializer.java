// Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

import java.util.Random;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. Each particle starts with a velocity picked in the given ranges. */
public class VelocityParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
    private static final Random RANDOM = new Random();
    private float mMinX, mMaxX, mMinY, mMaxY;

    public VelocityParticleInitializer(final float pMinX, final float pMaxX, final float pMinY, final float pMaxY) {
        setVelocity(pMinX, pMaxX, pMinY, pMaxY);
    }

    public void setVelocity(final float pMinX, final float pMaxX, final float pMinY, final float pMaxY) {
        mMinX = pMinX;
        mMaxX = pMaxX;
        mMinY = pMinY;
        mMaxY = pMaxY;
    }

    static float random(final float pMin, final float pMax) {
        return pMin + RANDOM.nextFloat() * (pMax - pMin);
    }

    @Override
    public void onInitializeParticle(final Particle<T> pParticle) {
        pParticle.velocityX = random(mMinX, mMaxX);
        pParticle.velocityY = random(mMinY, mMaxY);
    }
}
