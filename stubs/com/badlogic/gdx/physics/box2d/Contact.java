// Stand-in for the libGDX Box2D API (AndEngine Box2D extension's copy) that delegates to JBox2D.
package com.badlogic.gdx.physics.box2d;

public class Contact {
    org.jbox2d.dynamics.contacts.Contact contact;
    private final WorldManifold worldManifold = new WorldManifold();

    Contact(org.jbox2d.dynamics.contacts.Contact contact) {
        this.contact = contact;
    }

    public Fixture getFixtureA() {
        return (Fixture) contact.getFixtureA().getUserData();
    }

    public Fixture getFixtureB() {
        return (Fixture) contact.getFixtureB().getUserData();
    }

    public WorldManifold getWorldManifold() {
        worldManifold.numContactPoints = contact.getManifold().pointCount;
        return worldManifold;
    }
}
