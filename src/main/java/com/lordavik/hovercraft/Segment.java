/*
 * Two endpoint positions forming one edge, as produced by Polygon.getSegments.
 */
package com.lordavik.hovercraft;

public class Segment
{
    public final Position a;
    public final Position b;
    
    public Segment(Position a, Position b)
    {
        this.a = a;
        this.b = b;
    }
};
