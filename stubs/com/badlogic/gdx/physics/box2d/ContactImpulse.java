// Stand-in for the libGDX Box2D API (AndEngine Box2D extension's copy) that delegates to JBox2D.
package com.badlogic.gdx.physics.box2d;

public class ContactImpulse {
    org.jbox2d.callbacks.ContactImpulse impulse;

    ContactImpulse(org.jbox2d.callbacks.ContactImpulse impulse) {
        this.impulse = impulse;
    }

    // jbox2d arrays have Settings.maxManifoldPoints entries; use the contact point count to cut.
    public float[] getNormalImpulses() {
        return impulse.normalImpulses;
    }
}
