// Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. */
public class RotationParticleModifier<T extends IEntity> extends SpanParticleModifier<T> {
    public RotationParticleModifier(final float pFromTime, final float pToTime, final float pFrom, final float pTo) {
        super(pFromTime, pToTime, pFrom, pTo);
    }

    @Override
    protected void onSetValue(final T pEntity, final float pValue) {
        pEntity.setRotation(pValue);
    }
}
