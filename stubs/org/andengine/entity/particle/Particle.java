// Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
package org.andengine.entity.particle;

import org.andengine.entity.IEntity;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. One particle: its entity, age, lifetime and motion. */
public class Particle<T extends IEntity> {
    public final T entity;
    public float age;
    public float expireTime = Float.POSITIVE_INFINITY;
    public float velocityX, velocityY, accelerationX, accelerationY;

    public Particle(final T pEntity) {
        entity = pEntity;
    }
}
