// Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. */
public class AccelerationParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
    private final float mX, mY;

    public AccelerationParticleInitializer(final float pX, final float pY) {
        mX = pX;
        mY = pY;
    }

    @Override
    public void onInitializeParticle(final Particle<T> pParticle) {
        pParticle.accelerationX = mX;
        pParticle.accelerationY = mY;
    }
}
