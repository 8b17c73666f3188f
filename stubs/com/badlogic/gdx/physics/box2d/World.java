// Stand-in for the libGDX Box2D API (AndEngine Box2D extension's copy) that delegates to JBox2D.
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import org.jbox2d.common.Vec2;

public class World {
    final org.jbox2d.dynamics.World world;

    public World(Vector2 gravity, boolean doSleep) {
        world = new org.jbox2d.dynamics.World(new Vec2(gravity.x, gravity.y));
        world.setAllowSleep(doSleep);
    }

    public Body createBody(BodyDef def) {
        org.jbox2d.dynamics.BodyDef bd = new org.jbox2d.dynamics.BodyDef();
        bd.type = def.type == BodyDef.BodyType.DynamicBody ? org.jbox2d.dynamics.BodyType.DYNAMIC
                : def.type == BodyDef.BodyType.KinematicBody ? org.jbox2d.dynamics.BodyType.KINEMATIC
                : org.jbox2d.dynamics.BodyType.STATIC;
        bd.position.set(def.position.x, def.position.y);
        bd.angle = def.angle;
        org.jbox2d.dynamics.Body b = world.createBody(bd);
        if (b == null) throw new IllegalStateException("World is locked");
        return new Body(b);
    }

    public void destroyBody(Body body) {
        world.destroyBody(body.body);
        // As in libGDX, a destroyed body loses its user data.
        body.setUserData(null);
    }

    public Joint createJoint(JointDef def) {
        org.jbox2d.dynamics.joints.JointDef jd = def.toJBox2D();
        jd.bodyA = def.bodyA.body;
        jd.bodyB = def.bodyB.body;
        jd.collideConnected = def.collideConnected;
        org.jbox2d.dynamics.joints.Joint j = world.createJoint(jd);
        if (j == null) throw new IllegalStateException("World is locked");
        return new Joint(j);
    }

    public void step(float timeStep, int velocityIterations, int positionIterations) {
        world.step(timeStep, velocityIterations, positionIterations);
    }

    public void setContactListener(final ContactListener listener) {
        world.setContactListener(listener == null ? null : new org.jbox2d.callbacks.ContactListener() {
            // Wrappers are reused for every callback; listeners must not keep them.
            private final Contact contact = new Contact(null);
            private final Manifold manifold = new Manifold(null);
            private final ContactImpulse impulse = new ContactImpulse(null);

            private Contact wrap(org.jbox2d.dynamics.contacts.Contact c) {
                contact.contact = c;
                return contact;
            }

            public void beginContact(org.jbox2d.dynamics.contacts.Contact c) {
                listener.beginContact(wrap(c));
            }

            public void endContact(org.jbox2d.dynamics.contacts.Contact c) {
                listener.endContact(wrap(c));
            }

            public void preSolve(org.jbox2d.dynamics.contacts.Contact c, org.jbox2d.collision.Manifold m) {
                manifold.manifold = m;
                listener.preSolve(wrap(c), manifold);
            }

            public void postSolve(org.jbox2d.dynamics.contacts.Contact c, org.jbox2d.callbacks.ContactImpulse i) {
                impulse.impulse = i;
                listener.postSolve(wrap(c), impulse);
            }
        });
    }

    /**
     * libGDX's dispose frees the native Box2D world; this stub only detaches the contact listener
     * and leaves the JBox2D world and its bodies in place.
     */
    public void dispose() {
        world.setContactListener(null);
    }
}
