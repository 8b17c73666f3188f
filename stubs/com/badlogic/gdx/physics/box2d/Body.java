// Stand-in for the libGDX Box2D API (AndEngine Box2D extension's copy) that delegates to JBox2D.
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import org.jbox2d.common.Vec2;

public class Body {
    final org.jbox2d.dynamics.Body body;
    private Object userData;
    // Reused results: callers copy them before the next call.
    private final Vector2 position = new Vector2(), velocity = new Vector2(), worldCenter = new Vector2();
    private final Vector2 worldPoint = new Vector2(), worldVector = new Vector2();
    private final MassData massData = new MassData();
    private final Vec2 tmpA = new Vec2(), tmpB = new Vec2();

    Body(org.jbox2d.dynamics.Body body) {
        this.body = body;
        body.setUserData(this);
    }

    private static Vector2 copy(Vec2 v, Vector2 out) {
        return out.set(v.x, v.y);
    }

    public Vector2 getPosition() {
        return copy(body.getPosition(), position);
    }

    public Vector2 getLinearVelocity() {
        return copy(body.getLinearVelocity(), velocity);
    }

    public float getAngularVelocity() {
        return body.getAngularVelocity();
    }

    public float getAngle() {
        return body.getAngle();
    }

    public Vector2 getWorldCenter() {
        return copy(body.getWorldCenter(), worldCenter);
    }

    public Vector2 getWorldPoint(Vector2 localPoint) {
        body.getWorldPointToOut(tmpA.set(localPoint.x, localPoint.y), tmpB);
        return copy(tmpB, worldPoint);
    }

    public Vector2 getWorldVector(Vector2 localVector) {
        body.getWorldVectorToOut(tmpA.set(localVector.x, localVector.y), tmpB);
        return copy(tmpB, worldVector);
    }

    public void applyForce(Vector2 force, Vector2 point) {
        body.setAwake(true);
        body.applyForce(tmpA.set(force.x, force.y), tmpB.set(point.x, point.y));
    }

    public void setTransform(float x, float y, float angle) {
        body.setTransform(tmpA.set(x, y), angle);
    }

    public void setTransform(Vector2 position, float angle) {
        setTransform(position.x, position.y, angle);
    }

    public void setActive(boolean active) {
        body.setActive(active);
    }

    public boolean isActive() {
        return body.isActive();
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public Object getUserData() {
        return userData;
    }

    public Fixture createFixture(FixtureDef def) {
        org.jbox2d.dynamics.FixtureDef fd = new org.jbox2d.dynamics.FixtureDef();
        fd.shape = def.shape.shape;
        fd.friction = def.friction;
        fd.restitution = def.restitution;
        fd.density = def.density;
        fd.isSensor = def.isSensor;
        fd.filter.categoryBits = def.filter.categoryBits & 0xFFFF;
        fd.filter.maskBits = def.filter.maskBits & 0xFFFF;
        fd.filter.groupIndex = def.filter.groupIndex; // signed on purpose
        org.jbox2d.dynamics.Fixture f = body.createFixture(fd);
        // JBox2D gives null for a fixture made while the world is locked, such as from a contact
        // callback during a step, and this stub then throws IllegalStateException; libGDX's Body
        // makes no such check.
        if (f == null) throw new IllegalStateException("World is locked");
        return new Fixture(this, f);
    }

    public void destroyFixture(Fixture fixture) {
        body.destroyFixture(fixture.fixture);
    }

    public void setSleepingAllowed(boolean allowed) {
        body.setSleepingAllowed(allowed);
    }

    public MassData getMassData() {
        org.jbox2d.collision.shapes.MassData md = new org.jbox2d.collision.shapes.MassData();
        body.getMassData(md);
        massData.mass = md.mass;
        massData.center.set(md.center.x, md.center.y);
        massData.I = md.I;
        return massData;
    }

    public void setMassData(MassData data) {
        org.jbox2d.collision.shapes.MassData md = new org.jbox2d.collision.shapes.MassData();
        md.mass = data.mass;
        md.center.set(data.center.x, data.center.y);
        md.I = data.I;
        body.setMassData(md);
    }
}
