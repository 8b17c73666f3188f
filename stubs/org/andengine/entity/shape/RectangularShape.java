// Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;

/**
 * Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
 * A width x height box whose rotation and scale centres start at its middle. contains and
 * collidesWith work in scene coordinates, through every parent's transform.
 */
public class RectangularShape extends Entity implements IShape, ITouchArea {
    protected float mWidth, mHeight;

    public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight) {
        super(pX, pY);
        setSize(pWidth, pHeight);
    }

    public float getWidth() { return mWidth; }
    public float getHeight() { return mHeight; }

    protected void setSize(final float pWidth, final float pHeight) {
        mWidth = pWidth;
        mHeight = pHeight;
        setRotationCenter(pWidth / 2, pHeight / 2);
        setScaleCenter(pWidth / 2, pHeight / 2);
    }

    @Override
    public float[] getSceneCenterCoordinates() {
        return convertLocalToSceneCoordinates(mWidth / 2, mHeight / 2);
    }

    public boolean contains(final float pX, final float pY) {
        final float[] local = convertSceneToLocalCoordinates(pX, pY);
        return local[0] >= 0 && local[0] < mWidth && local[1] >= 0 && local[1] < mHeight;
    }

    private float[] getSceneCorners() {
        final float[] corners = new float[8];
        final float[][] local = { { 0, 0 }, { mWidth, 0 }, { mWidth, mHeight }, { 0, mHeight } };
        for (int i = 0; i < 4; i++) {
            final float[] point = convertLocalToSceneCoordinates(local[i][0], local[i][1]);
            corners[2 * i] = point[0];
            corners[2 * i + 1] = point[1];
        }
        return corners;
    }

    /** Separating axes of two (possibly rotated) rectangles in scene coordinates. */
    public boolean collidesWith(final IShape pOtherShape) {
        final float[] a = getSceneCorners();
        final float[] b = ((RectangularShape) pOtherShape).getSceneCorners();
        for (final float[] shape : new float[][] { a, b }) {
            for (int i = 0; i < 2; i++) {
                final float axisX = shape[2 * i + 3] - shape[2 * i + 1], axisY = shape[2 * i] - shape[2 * i + 2];
                float minA = Float.MAX_VALUE, maxA = -Float.MAX_VALUE, minB = Float.MAX_VALUE, maxB = -Float.MAX_VALUE;
                for (int c = 0; c < 4; c++) {
                    final float pa = a[2 * c] * axisX + a[2 * c + 1] * axisY, pb = b[2 * c] * axisX + b[2 * c + 1] * axisY;
                    minA = Math.min(minA, pa);
                    maxA = Math.max(maxA, pa);
                    minB = Math.min(minB, pb);
                    maxB = Math.max(maxB, pb);
                }
                if (maxA < minB || maxB < minA) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        return false;
    }
}
