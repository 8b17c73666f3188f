// Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
package org.andengine.input.touch;

import android.view.MotionEvent;

/**
 * Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
 * One pointer's action. x and y are in the coordinates of whoever handles it (scene, or camera
 * for a CameraScene); the camera coordinates stay as they came from the view.
 */
public class TouchEvent {
    public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
    public static final int ACTION_UP = MotionEvent.ACTION_UP;
    public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;
    public static final int ACTION_CANCEL = MotionEvent.ACTION_CANCEL;

    private final int mAction, mPointerID;
    private final float mCameraX, mCameraY;
    private float mX, mY;

    public TouchEvent(final int pAction, final int pPointerID, final float pX, final float pY, final float pCameraX, final float pCameraY) {
        mAction = pAction;
        mPointerID = pPointerID;
        mX = pX;
        mY = pY;
        mCameraX = pCameraX;
        mCameraY = pCameraY;
    }

    public int getAction() { return mAction; }
    public int getPointerID() { return mPointerID; }
    public float getX() { return mX; }
    public float getY() { return mY; }
    public float getCameraX() { return mCameraX; }
    public float getCameraY() { return mCameraY; }
    public boolean isActionDown() { return mAction == ACTION_DOWN; }
    public boolean isActionUp() { return mAction == ACTION_UP; }
    public boolean isActionCancel() { return mAction == ACTION_CANCEL; }

    public void set(final float pX, final float pY) {
        mX = pX;
        mY = pY;
    }
}
