// Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. A scene laid out in camera coordinates: its touches arrive in camera coordinates. */
public class CameraScene extends Scene {
    protected Camera mCamera;

    public CameraScene() {
    }

    public Camera getCamera() { return mCamera; }
    public void setCamera(final Camera pCamera) { mCamera = pCamera; }

    @Override
    public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
        if (mCamera == null) {
            return false;
        }
        final float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
        pSceneTouchEvent.set(pSceneTouchEvent.getCameraX(), pSceneTouchEvent.getCameraY());
        final boolean handled = super.onSceneTouchEvent(pSceneTouchEvent);
        pSceneTouchEvent.set(x, y);
        return handled;
    }
}
