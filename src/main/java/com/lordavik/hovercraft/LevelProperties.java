/*
 * Holds a level's parsed settings, filled once by LevelLoader.load and read by Level and its
 * helpers. The fields are final, but the lists are the loader's own objects and stay mutable, and
 * checkpoints is emptied during play as gems are collected.
 */
package com.lordavik.hovercraft;

import java.util.List;

public class LevelProperties {
    public final String name;
    /**
     * Time and fuel are parsed as ints by the loader and widened to float here.
     */
    public final float allottedTime;
    public final RatingLimits ratingLimits;
    public final float allottedFuel;
    public final Position startPosition;
    public final List<LandingZone> landingZones;
    public final List<Position> dynamicBoxes;
    public final List<Position> checkpoints;
    public final List<Rotators> rotators;
    
    public LevelProperties(String name, float allottedTime, RatingLimits ratingLimits, float allottedFuel, Position startPosition,
                           List<LandingZone> landingZones, List<Position> dynamicBoxes, List<Position> checkpoints, List<Rotators> rotators) {
        this.name = name;
        this.allottedTime = allottedTime;
        this.ratingLimits = ratingLimits;
        this.allottedFuel = allottedFuel;
        this.startPosition = startPosition;
        this.landingZones = landingZones;
        this.dynamicBoxes = dynamicBoxes;
        this.checkpoints = checkpoints;
        this.rotators = rotators;
    }
}
