// Stand-in for AndEngine's Box2D extension (GLES2): written from the game's calls; it runs on the libGDX Box2D stand-in.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import org.andengine.entity.primitive.Line;
import org.andengine.entity.shape.RectangularShape;

/** Stand-in for the AndEngine Box2D extension: written from the game's calls; it steps the Box2D world (JBox2D underneath) and moves the connected shapes, 32 pixels to the metre. */
public class PhysicsFactory {
    private static final float RATIO = PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT;

    public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction) {
        final FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = pDensity;
        fixtureDef.restitution = pElasticity;
        fixtureDef.friction = pFriction;
        return fixtureDef;
    }

    /** A box the size of the shape, centred and turned as the shape is in the scene. */
    public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final RectangularShape pShape, final BodyDef.BodyType pBodyType, final FixtureDef pFixtureDef) {
        final float[] center = pShape.getSceneCenterCoordinates();
        final BodyDef bodyDef = new BodyDef();
        bodyDef.type = pBodyType;
        bodyDef.position.set(center[0] / RATIO, center[1] / RATIO);
        bodyDef.angle = (float) Math.toRadians(pShape.getRotation());
        final PolygonShape box = new PolygonShape();
        box.setAsBox(pShape.getWidth() / 2 / RATIO, pShape.getHeight() / 2 / RATIO);
        pFixtureDef.shape = box;
        final Body body = pPhysicsWorld.createBody(bodyDef);
        body.createFixture(pFixtureDef);
        return body;
    }

    /** A static edge along the line. */
    public static Body createLineBody(final PhysicsWorld pPhysicsWorld, final Line pLine, final FixtureDef pFixtureDef) {
        final EdgeShape edge = new EdgeShape();
        edge.set(pLine.getX1() / RATIO, pLine.getY1() / RATIO, pLine.getX2() / RATIO, pLine.getY2() / RATIO);
        pFixtureDef.shape = edge;
        final Body body = pPhysicsWorld.createBody(new BodyDef());
        body.createFixture(pFixtureDef);
        return body;
    }
}
