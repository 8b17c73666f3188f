// Stand-in for AndEngine's Box2D extension (GLES2): written from the game's calls; it runs on the libGDX Box2D stand-in.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.World;

import org.andengine.engine.handler.IUpdateHandler;

/** Stand-in for the AndEngine Box2D extension: written from the game's calls; it steps the Box2D world (JBox2D underneath) and moves the connected shapes, 32 pixels to the metre. */
public class PhysicsWorld implements IUpdateHandler {
    public static final float PIXEL_TO_METER_RATIO_DEFAULT = 32;

    protected final World mWorld;
    private final int mVelocityIterations, mPositionIterations;
    private final PhysicsConnectorManager mPhysicsConnectorManager = new PhysicsConnectorManager();

    public PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep, final int pVelocityIterations, final int pPositionIterations) {
        mWorld = new World(pGravity, pAllowSleep);
        mVelocityIterations = pVelocityIterations;
        mPositionIterations = pPositionIterations;
    }

    public Body createBody(final BodyDef pBodyDef) { return mWorld.createBody(pBodyDef); }
    public void destroyBody(final Body pBody) { mWorld.destroyBody(pBody); }
    public Joint createJoint(final JointDef pJointDef) { return mWorld.createJoint(pJointDef); }
    public void setContactListener(final ContactListener pListener) { mWorld.setContactListener(pListener); }
    public PhysicsConnectorManager getPhysicsConnectorManager() { return mPhysicsConnectorManager; }
    public void registerPhysicsConnector(final PhysicsConnector pConnector) { mPhysicsConnectorManager.add(pConnector); }
    public void unregisterPhysicsConnector(final PhysicsConnector pConnector) { mPhysicsConnectorManager.remove(pConnector); }
    public void dispose() { mWorld.dispose(); }

    protected void step(final float pSecondsElapsed) {
        mWorld.step(pSecondsElapsed, mVelocityIterations, mPositionIterations);
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        step(pSecondsElapsed);
        for (final PhysicsConnector connector : mPhysicsConnectorManager) {
            connector.onUpdate(pSecondsElapsed);
        }
    }

    @Override
    public void reset() {
    }
}
