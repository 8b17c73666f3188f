// Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. Between two ages a value goes linearly from one number to another. */
public abstract class SpanParticleModifier<T extends IEntity> implements IParticleModifier<T> {
    private final float mFromTime, mToTime, mFrom, mTo;

    protected SpanParticleModifier(final float pFromTime, final float pToTime, final float pFrom, final float pTo) {
        mFromTime = pFromTime;
        mToTime = pToTime;
        mFrom = pFrom;
        mTo = pTo;
    }

    protected abstract void onSetValue(T pEntity, float pValue);

    @Override
    public void onInitializeParticle(final Particle<T> pParticle) {
        if (mFromTime == 0) {
            onSetValue(pParticle.entity, mFrom);
        }
    }

    @Override
    public void onUpdateParticle(final Particle<T> pParticle) {
        if (pParticle.age >= mFromTime && pParticle.age <= mToTime) {
            onSetValue(pParticle.entity, mFrom + (mTo - mFrom) * (pParticle.age - mFromTime) / (mToTime - mFromTime));
        }
    }
}
