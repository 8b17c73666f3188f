// Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;
import org.andengine.entity.particle.initializer.IParticleInitializer;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. A particle expires at the given age, in seconds. */
public class ExpireParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
    private final float mLifeTime;

    public ExpireParticleInitializer(final float pLifeTime) {
        mLifeTime = pLifeTime;
    }

    @Override
    public void onInitializeParticle(final Particle<T> pParticle) {
        pParticle.expireTime = mLifeTime;
    }
}
