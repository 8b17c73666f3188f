// Stand-in for AndEngine's Box2D extension (GLES2): written from the game's calls; it runs on the libGDX Box2D stand-in.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.shape.RectangularShape;

/** Stand-in for the AndEngine Box2D extension: written from the game's calls; it steps the Box2D world (JBox2D underneath) and moves the connected shapes, 32 pixels to the metre. Centres a shape on its body and turns it with it. */
public class PhysicsConnector implements IUpdateHandler {
    private final RectangularShape mShape;
    private final Body mBody;
    private final boolean mUpdatePosition, mUpdateRotation;

    public PhysicsConnector(final RectangularShape pShape, final Body pBody) {
        this(pShape, pBody, true, true);
    }

    public PhysicsConnector(final RectangularShape pShape, final Body pBody, final boolean pUpdatePosition, final boolean pUpdateRotation) {
        mShape = pShape;
        mBody = pBody;
        mUpdatePosition = pUpdatePosition;
        mUpdateRotation = pUpdateRotation;
    }

    public RectangularShape getShape() { return mShape; }
    public Body getBody() { return mBody; }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        if (mUpdatePosition) {
            final Vector2 position = mBody.getPosition();
            mShape.setPosition(position.x * PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT - mShape.getWidth() / 2, position.y * PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT - mShape.getHeight() / 2);
        }
        if (mUpdateRotation) {
            mShape.setRotation((float) Math.toDegrees(mBody.getAngle()));
        }
    }

    @Override
    public void reset() {
    }
}
