// Stand-in for the libGDX Box2D API (AndEngine Box2D extension's copy) that delegates to JBox2D.
package com.badlogic.gdx.physics.box2d.joints;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.JointDef;
import org.jbox2d.common.Vec2;

public class RevoluteJointDef extends JointDef {
    public final Vector2 localAnchorA = new Vector2(), localAnchorB = new Vector2();
    public float referenceAngle;
    public boolean enableLimit;
    public float lowerAngle, upperAngle;
    public boolean enableMotor;
    public float motorSpeed;
    public float maxMotorTorque;

    public void initialize(Body bodyA, Body bodyB, Vector2 anchor) {
        this.bodyA = bodyA;
        this.bodyB = bodyB;
        toLocal(bodyA, anchor, localAnchorA);
        toLocal(bodyB, anchor, localAnchorB);
        referenceAngle = bodyB.getAngle() - bodyA.getAngle();
    }

    // Body-local coordinates of a world point (inverse of the body transform).
    private static void toLocal(Body body, Vector2 point, Vector2 out) {
        Vector2 p = body.getPosition();
        float a = body.getAngle(), c = (float) Math.cos(a), s = (float) Math.sin(a);
        float dx = point.x - p.x, dy = point.y - p.y;
        out.set(c * dx + s * dy, -s * dx + c * dy);
    }

    @Override
    protected org.jbox2d.dynamics.joints.JointDef toJBox2D() {
        org.jbox2d.dynamics.joints.RevoluteJointDef jd = new org.jbox2d.dynamics.joints.RevoluteJointDef();
        jd.localAnchorA = new Vec2(localAnchorA.x, localAnchorA.y);
        jd.localAnchorB = new Vec2(localAnchorB.x, localAnchorB.y);
        jd.referenceAngle = referenceAngle;
        jd.enableLimit = enableLimit;
        jd.lowerAngle = lowerAngle;
        jd.upperAngle = upperAngle;
        jd.enableMotor = enableMotor;
        jd.motorSpeed = motorSpeed;
        jd.maxMotorTorque = maxMotorTorque;
        return jd;
    }
}
