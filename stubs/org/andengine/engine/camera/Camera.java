// Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;
import org.andengine.entity.Entity;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. The visible part of the scene, its HUD and the entity it follows. */
public class Camera {
    private float mXMin, mYMin, mXMax, mYMax;
    private volatile HUD mHUD;
    private volatile IEntity mChaseEntity;

    public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
        set(pX, pY, pX + pWidth, pY + pHeight);
    }

    public synchronized void set(final float pXMin, final float pYMin, final float pXMax, final float pYMax) {
        mXMin = pXMin;
        mYMin = pYMin;
        mXMax = pXMax;
        mYMax = pYMax;
    }

    public synchronized float getWidth() { return mXMax - mXMin; }
    public synchronized float getHeight() { return mYMax - mYMin; }
    public synchronized float getCenterX() { return (mXMin + mXMax) / 2; }
    public synchronized float getCenterY() { return (mYMin + mYMax) / 2; }

    public synchronized void setCenter(final float pCenterX, final float pCenterY) {
        final float dx = pCenterX - getCenterX(), dy = pCenterY - getCenterY();
        set(mXMin + dx, mYMin + dy, mXMax + dx, mYMax + dy);
    }

    public float getZoomFactor() {
        return 1;
    }

    public HUD getHUD() { return mHUD; }

    public void setHUD(final HUD pHUD) {
        mHUD = pHUD;
        if (pHUD != null) {
            pHUD.setCamera(this);
        }
    }

    public void setChaseEntity(final IEntity pChaseEntity) { mChaseEntity = pChaseEntity; }

    /** Camera coordinates (0..width, 0..height) to scene coordinates. */
    public synchronized float[] getSceneCoordinates(final float pCameraX, final float pCameraY) {
        final float zoom = getZoomFactor();
        return new float[] { getCenterX() + (pCameraX - getWidth() / 2) / zoom, getCenterY() + (pCameraY - getHeight() / 2) / zoom };
    }

    /**
     * Follows the chased entity before updating the HUD, the reverse of AndEngine's Camera, which
     * updates the HUD first and then centres on the chased entity.
     */
    public void onUpdate(final float pSecondsElapsed) {
        final IEntity chaseEntity = mChaseEntity;
        if (chaseEntity != null) {
            final float[] center = ((Entity) chaseEntity).getSceneCenterCoordinates();
            setCenter(center[0], center[1]);
        }
        final HUD hud = mHUD;
        if (hud != null) {
            hud.onUpdate(pSecondsElapsed);
        }
    }
}
