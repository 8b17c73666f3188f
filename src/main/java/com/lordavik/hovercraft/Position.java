package com.lordavik.hovercraft;

/**
 * A point read from a level or craft file, in the file's own units.
 */
public class Position
{
    public final float x;
    public final float y;

    public Position(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    /**
     * Expects "x,y". A bad number, or a count of numbers other than two, throws
     * NumberFormatException.
     */
    public static Position parse(String data)
    {
        final String[] parts = data.split(",");
        if (parts.length != 2)
        {
            throw new NumberFormatException(data);
        }
        return new Position(Float.parseFloat(parts[0]), Float.parseFloat(parts[1]));
    }

    @Override
    public String toString()
    {
        return x + "," + y;
    }
}
