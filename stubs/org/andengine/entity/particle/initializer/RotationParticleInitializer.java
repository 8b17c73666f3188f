// Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. */
public class RotationParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
    private final float mMin, mMax;

    public RotationParticleInitializer(final float pMin, final float pMax) {
        mMin = pMin;
        mMax = pMax;
    }

    @Override
    public void onInitializeParticle(final Particle<T> pParticle) {
        pParticle.entity.setRotation(VelocityParticleInitializer.random(mMin, mMax));
    }
}
