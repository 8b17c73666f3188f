// Stand-in for the libGDX Box2D API (AndEngine Box2D extension's copy) that delegates to JBox2D.
package com.badlogic.gdx.physics.box2d;

public abstract class JointDef {
    public Body bodyA, bodyB;
    public boolean collideConnected;

    // Builds the jbox2d definition; World.createJoint fills in the bodies and collideConnected.
    protected abstract org.jbox2d.dynamics.joints.JointDef toJBox2D();
}
