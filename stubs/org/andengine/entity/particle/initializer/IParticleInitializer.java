// Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. */
public interface IParticleInitializer<T extends IEntity> {
    void onInitializeParticle(Particle<T> pParticle);
}
