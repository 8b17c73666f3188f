// Stand-in for AndEngine's Box2D extension (GLES2): written from the game's calls; it runs on the libGDX Box2D stand-in.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;

/** Stand-in for the AndEngine Box2D extension: written from the game's calls; it steps the Box2D world (JBox2D underneath) and moves the connected shapes, 32 pixels to the metre. Steps in fixed time steps, as many as the elapsed time holds (at most a quarter second's worth). */
public class FixedStepPhysicsWorld extends PhysicsWorld {
    private final float mTimeStep;
    private float mSecondsElapsedAccumulator;

    public FixedStepPhysicsWorld(final int pStepsPerSecond, final Vector2 pGravity, final boolean pAllowSleep, final int pVelocityIterations, final int pPositionIterations) {
        super(pGravity, pAllowSleep, pVelocityIterations, pPositionIterations);
        mTimeStep = 1f / pStepsPerSecond;
    }

    @Override
    protected void step(final float pSecondsElapsed) {
        mSecondsElapsedAccumulator = Math.min(mSecondsElapsedAccumulator + pSecondsElapsed, 0.25f);
        while (mSecondsElapsedAccumulator >= mTimeStep) {
            super.step(mTimeStep);
            mSecondsElapsedAccumulator -= mTimeStep;
        }
    }
}
