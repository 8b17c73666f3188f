// Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
 * A node of the entity tree: position, scale and rotation about their centres, colour and alpha,
 * visibility, children, modifiers and update handlers (run last registered first). Lists are
 * copy-on-write because loader threads build states while the engine ticks.
 */
public class Entity implements IEntity {
    protected float mX, mY;
    protected float mRotation, mRotationCenterX, mRotationCenterY;
    protected float mScaleX = 1, mScaleY = 1, mScaleCenterX, mScaleCenterY;
    protected float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
    private volatile boolean mVisible = true;
    private volatile boolean mIgnoreUpdate;
    private Entity mParent;
    private final List<Entity> mChildren = new CopyOnWriteArrayList<Entity>();
    private final List<IEntityModifier> mModifiers = new CopyOnWriteArrayList<IEntityModifier>();
    private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();

    public Entity() {
    }

    public Entity(final float pX, final float pY) {
        mX = pX;
        mY = pY;
    }

    public float getX() { return mX; }
    public float getY() { return mY; }
    public void setX(final float pX) { mX = pX; }
    public void setY(final float pY) { mY = pY; }

    public void setPosition(final float pX, final float pY) {
        mX = pX;
        mY = pY;
    }

    public float getRotation() { return mRotation; }
    public void setRotation(final float pRotation) { mRotation = pRotation; }

    public void setRotationCenter(final float pX, final float pY) {
        mRotationCenterX = pX;
        mRotationCenterY = pY;
    }

    public float getScaleX() { return mScaleX; }

    public void setScale(final float pScale) {
        mScaleX = pScale;
        mScaleY = pScale;
    }

    public void setScaleCenter(final float pX, final float pY) {
        mScaleCenterX = pX;
        mScaleCenterY = pY;
    }

    public float getAlpha() { return mAlpha; }
    public void setAlpha(final float pAlpha) { mAlpha = pAlpha; }

    public void setColor(final Color pColor) {
        mRed = pColor.getRed();
        mGreen = pColor.getGreen();
        mBlue = pColor.getBlue();
        mAlpha = pColor.getAlpha();
    }

    public boolean isVisible() { return mVisible; }
    public void setVisible(final boolean pVisible) { mVisible = pVisible; }
    public boolean isIgnoreUpdate() { return mIgnoreUpdate; }
    public void setIgnoreUpdate(final boolean pIgnoreUpdate) { mIgnoreUpdate = pIgnoreUpdate; }
    /**
     * AndEngine keeps this flag and skips drawing entities outside the camera; this stub draws
     * nothing and ignores the argument.
     */
    public void setCullingEnabled(final boolean pCullingEnabled) { }
    public void dispose() { }

    public IEntity getParent() { return mParent; }
    public int getChildCount() { return mChildren.size(); }
    public Entity getChildByIndex(final int pIndex) { return mChildren.get(pIndex); }

    public void attachChild(final Entity pEntity) {
        if (pEntity.mParent != null) {
            throw new IllegalStateException("pEntity already has a parent");
        }
        pEntity.mParent = this;
        mChildren.add(pEntity);
    }

    public boolean detachChild(final Entity pEntity) {
        if (pEntity.mParent == this && mChildren.remove(pEntity)) {
            pEntity.mParent = null;
            return true;
        }
        return false;
    }

    public void detachChildren() {
        for (final Entity child : mChildren) {
            child.mParent = null;
        }
        mChildren.clear();
    }

    public boolean detachSelf() {
        final Entity parent = mParent;
        return parent != null && parent.detachChild(this);
    }

    public void registerEntityModifier(final IEntityModifier pModifier) { mModifiers.add(pModifier); }
    public void registerUpdateHandler(final IUpdateHandler pHandler) { mUpdateHandlers.add(pHandler); }
    public boolean unregisterUpdateHandler(final IUpdateHandler pHandler) { return mUpdateHandlers.remove(pHandler); }

    public final void onUpdate(final float pSecondsElapsed) {
        if (!mIgnoreUpdate) {
            onManagedUpdate(pSecondsElapsed);
        }
    }

    protected void onManagedUpdate(final float pSecondsElapsed) {
        for (final IEntityModifier modifier : mModifiers) {
            modifier.onUpdate(pSecondsElapsed, this);
            if (modifier.isFinished()) {
                mModifiers.remove(modifier);
            }
        }
        final Object[] handlers = mUpdateHandlers.toArray();
        for (int i = handlers.length - 1; i >= 0; i--) {
            ((IUpdateHandler) handlers[i]).onUpdate(pSecondsElapsed);
        }
        for (final Entity child : mChildren) {
            child.onUpdate(pSecondsElapsed);
        }
    }

    /** Local to parent: scale about the scale centre, rotate (degrees, clockwise) about the rotation centre, then move. */
    private void toParent(final float[] pPoint) {
        float x = mScaleCenterX + (pPoint[0] - mScaleCenterX) * mScaleX;
        float y = mScaleCenterY + (pPoint[1] - mScaleCenterY) * mScaleY;
        final double angle = Math.toRadians(mRotation);
        final float dx = x - mRotationCenterX, dy = y - mRotationCenterY;
        x = mRotationCenterX + (float) (dx * Math.cos(angle) - dy * Math.sin(angle));
        y = mRotationCenterY + (float) (dx * Math.sin(angle) + dy * Math.cos(angle));
        pPoint[0] = x + mX;
        pPoint[1] = y + mY;
    }

    private void toLocal(final float[] pPoint) {
        final double angle = Math.toRadians(-mRotation);
        final float dx = pPoint[0] - mX - mRotationCenterX, dy = pPoint[1] - mY - mRotationCenterY;
        final float x = mRotationCenterX + (float) (dx * Math.cos(angle) - dy * Math.sin(angle));
        final float y = mRotationCenterY + (float) (dx * Math.sin(angle) + dy * Math.cos(angle));
        pPoint[0] = mScaleCenterX + (x - mScaleCenterX) / mScaleX;
        pPoint[1] = mScaleCenterY + (y - mScaleCenterY) / mScaleY;
    }

    /**
     * Each call here returns a new array, whereas AndEngine fills and returns one shared array, so
     * callers of the real class must copy the result before the next conversion.
     */
    public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
        final float[] point = new float[] { pX, pY };
        for (Entity entity = this; entity != null; entity = entity.mParent) {
            entity.toParent(point);
        }
        return point;
    }

    public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
        // This also returns a fresh array on every call, unlike AndEngine, which reuses one shared
        // array for scene-to-local results.
        final float[] point = mParent == null ? new float[] { pX, pY } : mParent.convertSceneToLocalCoordinates(pX, pY);
        toLocal(point);
        return point;
    }

    public float[] getSceneCenterCoordinates() {
        return convertLocalToSceneCoordinates(0, 0);
    }
}
