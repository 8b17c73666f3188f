/*
 * Holds a rotator's size, position, angle, speed and torque. The fields are final, but the Vector2
 * is stored by reference and stays mutable.
 */
package com.lordavik.hovercraft;

import com.badlogic.gdx.math.Vector2;

public class Rotators
{
    public final int size;
    public final Vector2 position;
    public final float angle;
    public final float speed;
    public final float torque;

    public Rotators(int size, Vector2 position, float angle, float speed, float torque)
    {
        this.size = size;
        this.position = position;
        this.angle = angle;
        this.speed = speed;
        this.torque = torque;
    }
}
