package org.andengine.engine.camera;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. A camera that shows width / zoom by height / zoom of the scene about its centre. */
public class ZoomCamera extends Camera {
    private volatile float mZoomFactor = 1;

    public ZoomCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
        super(pX, pY, pWidth, pHeight);
    }

    @Override
    public float getZoomFactor() { return mZoomFactor; }
    public void setZoomFactor(final float pZoomFactor) { mZoomFactor = pZoomFactor; }
}
