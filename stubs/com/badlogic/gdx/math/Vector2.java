// Stand-in for the libGDX Box2D API (AndEngine Box2D extension's copy) that delegates to JBox2D.
package com.badlogic.gdx.math;

public class Vector2 {
    public float x, y;

    public Vector2() {
    }

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2(Vector2 v) {
        this(v.x, v.y);
    }

    public Vector2 set(Vector2 v) {
        return set(v.x, v.y);
    }

    public Vector2 set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Vector2 add(Vector2 v) {
        return set(x + v.x, y + v.y);
    }

    public Vector2 sub(Vector2 v) {
        return set(x - v.x, y - v.y);
    }

    public Vector2 mul(float scalar) {
        return set(x * scalar, y * scalar);
    }

    public Vector2 nor() {
        float len = len();
        return len == 0 ? this : set(x / len, y / len);
    }

    public float len() {
        return (float) Math.sqrt(len2());
    }

    public float len2() {
        return x * x + y * y;
    }

    public float cross(Vector2 v) {
        return x * v.y - y * v.x;
    }

    public float dot(Vector2 v) {
        return x * v.x + y * v.y;
    }

    @Override
    public String toString() {
        return "[" + x + ":" + y + "]";
    }
}
