// Stand-in for the libGDX Box2D API (AndEngine Box2D extension's copy) that delegates to JBox2D.
package com.badlogic.gdx.physics.box2d;

public class Joint {
    final org.jbox2d.dynamics.joints.Joint joint;

    Joint(org.jbox2d.dynamics.joints.Joint joint) {
        this.joint = joint;
        joint.setUserData(this);
    }
}
