/*
 * Turns a time into a rating by checking it against an array of limits.
 */
package com.lordavik.hovercraft;

public class RatingLimits
{
    private final float[] limits;
    public RatingLimits(float[] limits)
    {
        this.limits = limits;
    }

    public int rate(float time)
    {
        int rating = 0;
        // Each limit the time is below overwrites the rating. With limits {60, 40, 20}, time 30
        // gives 2, time 10 gives 3 and time 70 gives 0.
        for (int i = 0; i < limits.length; i += 1)
        {
            if (time < limits[i])
            {
                rating = i + 1;
            }
        }
        return rating;
    }
}
