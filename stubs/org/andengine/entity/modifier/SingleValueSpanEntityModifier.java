// Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
 * Moves one value from a start to an end over a duration, eased, telling its listeners when it
 * starts and when it has finished.
 */
public abstract class SingleValueSpanEntityModifier implements IEntityModifier {
    private final float mDuration, mFrom, mTo;
    private final IEaseFunction mEaseFunction;
    private final List<IModifierListener<IEntity>> mListeners = new CopyOnWriteArrayList<IModifierListener<IEntity>>();
    private float mSecondsElapsed;
    private boolean mStarted, mFinished;

    protected SingleValueSpanEntityModifier(final float pDuration, final float pFrom, final float pTo, final IEntityModifierListener pListener, final IEaseFunction pEaseFunction) {
        mDuration = pDuration;
        mFrom = pFrom;
        mTo = pTo;
        mEaseFunction = pEaseFunction;
        if (pListener != null) {
            mListeners.add(pListener);
        }
    }

    protected abstract void onSetValue(IEntity pEntity, float pValue);

    @Override
    public void addModifierListener(final IModifierListener<IEntity> pListener) {
        mListeners.add(pListener);
    }

    @Override
    public boolean isFinished() {
        return mFinished;
    }

    @Override
    public float onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
        if (mFinished) {
            return 0;
        }
        if (!mStarted) {
            mStarted = true;
            onSetValue(pEntity, mFrom);
            for (final IModifierListener<IEntity> listener : mListeners) {
                listener.onModifierStarted(this, pEntity);
            }
        }
        mSecondsElapsed = Math.min(mDuration, mSecondsElapsed + pSecondsElapsed);
        final float share = mDuration <= 0 ? 1 : mEaseFunction.getPercentage(mSecondsElapsed, mDuration);
        onSetValue(pEntity, mFrom + (mTo - mFrom) * share);
        if (mSecondsElapsed >= mDuration) {
            mFinished = true;
            for (final IModifierListener<IEntity> listener : mListeners) {
                listener.onModifierFinished(this, pEntity);
            }
        }
        return pSecondsElapsed;
    }
}
