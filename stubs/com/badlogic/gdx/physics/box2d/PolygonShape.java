// Stand-in for the libGDX Box2D API (AndEngine Box2D extension's copy) that delegates to JBox2D.
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import org.jbox2d.common.Vec2;

public class PolygonShape extends Shape {
    public PolygonShape() {
        super(new org.jbox2d.collision.shapes.PolygonShape());
    }

    private org.jbox2d.collision.shapes.PolygonShape poly() {
        return (org.jbox2d.collision.shapes.PolygonShape) shape;
    }

    public void set(Vector2[] vertices) {
        Vec2[] v = new Vec2[vertices.length];
        for (int i = 0; i < v.length; i++) {
            v[i] = new Vec2(vertices[i].x, vertices[i].y);
        }
        poly().set(v, v.length);
    }

    public void setAsBox(float hx, float hy) {
        poly().setAsBox(hx, hy);
    }

    public void setAsBox(float hx, float hy, Vector2 center, float angle) {
        poly().setAsBox(hx, hy, new Vec2(center.x, center.y), angle);
    }
}
