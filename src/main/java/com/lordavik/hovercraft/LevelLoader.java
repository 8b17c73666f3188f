/*
 * Builds a Level from a text asset. load picks the directory from the chapter and level index, or
 * from the time-trial index when levelinfo is null, then reads level.txt into lines. It pulls each
 * value or section out by its header line using these readers and Loader. Every section reader
 * scans until a line equals the header and then parses each following line until the first one
 * that fails, which ends the section. A missing header therefore gives an empty result, and any
 * exception in load yields null after logging.
 */
package com.lordavik.hovercraft;

import android.annotation.SuppressLint;

import com.badlogic.gdx.math.Vector2;
import com.lordavik.andengine.GameActivity;
import com.lordavik.andengine.SpriteSheet;
import com.lordavik.android.Log;
import com.lordavik.hovercraft.persistent.LevelInfo;
import com.lordavik.hovercraft.persistent.TimeTrialLevelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

@SuppressLint("UseSparseArrays")
public class LevelLoader {
    /**
     * Each line splits on ';' or '-' into type, from and to; only T (target) and F (refuelling)
     * create zones, and other types are skipped without ending the section.
     */
    private static List<LandingZone> readLandingZones(GameActivity activity, List<String> lines) {
        final List<LandingZone> landingZones = new ArrayList<LandingZone>();
        boolean isInSection = false;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (!isInSection) {
                isInSection = line.equals("LandingZones"); 
            } else {
                try {
                    StringTokenizer tokenizer = new StringTokenizer(line, ";-");
                    String type = tokenizer.nextToken();
                    String from = tokenizer.nextToken();
                    String to = tokenizer.nextToken();
                    if (type.equals("T")) {
                        landingZones.add(new TargetLandingZone(activity, Position.parse(from), Position.parse(to)));
                    }
                    if (type.equals("F")) {
                        landingZones.add(new RefuelingLandingZone(activity, Position.parse(from), Position.parse(to)));
                    }
                } catch (Exception ignore) {
                    break;
                }
            }
        }
        return landingZones;
    }
    
    /**
     * Line format is size;position;angle;speed;torque.
     */
    private static List<Rotators> readRotators(List<String> lines) {
        final List<Rotators> rotators = new ArrayList<Rotators>();
        boolean isInSection = false;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (!isInSection) {
                isInSection = line.equals("Rotators"); 
            } else {
                try {
                    StringTokenizer tokenizer = new StringTokenizer(line, ";");
                    int size = Integer.parseInt(tokenizer.nextToken());
                    Vector2 position = Loader.parseVector2(tokenizer.nextToken());
                    float angle = Float.parseFloat(tokenizer.nextToken());
                    float speed = Float.parseFloat(tokenizer.nextToken());
                    float torque = Float.parseFloat(tokenizer.nextToken());
                    rotators.add(new Rotators(size, position, angle, speed, torque));
                } catch (Exception ignore) {
                    break;
                }
            }
        }
        return rotators;
    }
    
    private static List<Polygon> readPolygons(GameActivity activity, List<String> lines) {
        final List<Polygon> polygons = new ArrayList<Polygon>();
        boolean isInSection = false;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (!isInSection) {
                isInSection = line.equals("Polygons"); 
            } else {
                try {
                    polygons.add(Polygon.parse(line));
                } catch (Exception ignore) {
                    break;
                }
            }
        }
        return polygons;
    }
    
    private static List<Tile> readTiles(GameActivity activity, List<String> lines) {
        final List<Tile> tiles = new ArrayList<Tile>();
        boolean isInSection = false;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (!isInSection) {
                isInSection = line.equals("Tilemap"); 
            } else {
                try {
                    tiles.add(Tile.parse(line));
                } catch (Exception ignore) {
                    break;
                }
            }
        }
        return tiles;
    }
    
    /**
     * Unknown colour names throw, which ends the keyed section in the callers.
     */
    private static int colorToIndex(String color) throws Exception {
        if (color.equals("Yellow")) {
            return 0;
        } else if (color.equals("Green")) {
            return 1;
        } else if (color.equals("Red")) {
            return 2;
        } else if (color.equals("Blue")) {
            return 3;
        } else {
            throw new Exception("Bad color");
        }
    }
    
    /**
     * Keeps one position per colour; a repeated colour overwrites the earlier entry.
     */
    private static Map<Integer, Vector2> readKeyedPosition(String pattern, List<String> lines) {
        final Map<Integer, Vector2> position = new HashMap<Integer, Vector2>();
        boolean isInSection = false;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (!isInSection) {
                isInSection = line.equals(pattern); 
            } else {
                try {
                    StringTokenizer tokenizer = new StringTokenizer(line, ";");
                    int key = colorToIndex(tokenizer.nextToken());
                    Vector2 value = Loader.parseVector2(tokenizer.nextToken());
                    position.put(key, value);
                } catch (Exception ignore) {
                    break;
                }
            }
        }
        return position;
    }
    
    /**
     * Gathers every position per colour: the list is created on the colour's first line and later
     * lines append in file order.
     */
    private static Map<Integer, List<Vector2>> readKeyedListOfPositions(String pattern, List<String> lines) {
        final Map<Integer, List<Vector2>> positions = new HashMap<Integer, List<Vector2>>();
        boolean isInSection = false;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (!isInSection) {
                isInSection = line.equals(pattern); 
            } else {
                try {
                    StringTokenizer tokenizer = new StringTokenizer(line, ";");
                    int key = colorToIndex(tokenizer.nextToken());
                    if (!positions.containsKey(key)) {
                        positions.put(key, new ArrayList<Vector2>());
                    }
                    Vector2 value = Loader.parseVector2(tokenizer.nextToken());
                    positions.get(key).add(value);
                } catch (Exception ignore) {
                    break;
                }
            }
        }
        return positions;
    }
    
    private static LockInfo readLock(List<String> lines) {
        // Keys, locks and barriers each come from their own header, scanned separately over the
        // whole file.
        return new LockInfo(readKeyedPosition("Keys", lines), readKeyedPosition("Locks", lines), readKeyedListOfPositions("Barriers", lines));
    }
    
    @SuppressLint("DefaultLocale")
    private static String getBasePath(LevelInfo levelinfo) {
        // Example: chapter index 2 and level index 5 give "levels/2/5".
        return String.format("levels/%d/%d", levelinfo.getChapter().getIndex(), levelinfo.getIndex());
    }

    @SuppressLint("DefaultLocale")
    private static String getBasePath(TimeTrialLevelInfo levelinfo) {
        // Example: time-trial index 3 gives "levels/TT/3".
        return String.format("levels/TT/%d", levelinfo.getIndex());
    }
    
    public static Level load(GameActivity activity, LevelInfo levelinfo, TimeTrialLevelInfo timeTrialLevelInfo) {
        // levelinfo takes precedence; the time-trial info is used only when levelinfo is null.
        String basePath = levelinfo != null ? getBasePath(levelinfo) : getBasePath(timeTrialLevelInfo);
        
        final String levelDataFilename = String.format("%s/level.txt", basePath);
        final String tileSetFilename = String.format("%s/tileset.png", basePath);
        
        try {
            final List<String> lines = Loader.readLines(activity, levelDataFilename);
            // Each keyed lookup throws LoaderException when its key is absent, which aborts the
            // whole load.
            final String name = Loader.readString("Name", lines);
            final int hovercraftIndex = Loader.readInt("Hovercraft", lines);
            final int allottedTime = Loader.readInt("AllottedTime", lines);
            final RatingLimits ratingTimes = new RatingLimits(Loader.readFloats("RatingTimes", lines));
            final int allottedFuel = Loader.readInt("AllottedFuel", lines);
            final Position startPosition = Loader.readPosition("StartingPoint", lines);
            final List<LandingZone> landingZones = readLandingZones(activity, lines);
            final List<Polygon> polygons = readPolygons(activity, lines);
            final List<Position> dynamicBoxes = Loader.readPositions("DynamicBoxes", lines);
            final List<Rotators> rotators = readRotators(lines);
            final List<Tile> tiles = readTiles(activity, lines);
            final SpriteSheet spriteSheet = new SpriteSheet(activity, 16, tileSetFilename);
            // Checkpoint lines carry an id before the position and are sorted by that id, so file
            // order does not matter.
            final List<Position> checkpoints = Loader.readOrderedPositions("Checkpoints", lines);
            final LockInfo lockInfo = readLock(lines);
            // landingZones, dynamicBoxes and rotators are the same list objects handed to both
            // World and LevelProperties.
            final World world = new World(landingZones, polygons, tiles, dynamicBoxes, spriteSheet, rotators, lockInfo);
            final LevelProperties levelProperties = new LevelProperties(name, allottedTime, ratingTimes, allottedFuel, startPosition, landingZones, dynamicBoxes, checkpoints, rotators);
            final HoverCraft hovercraft = HovercraftLoader.load(activity, hovercraftIndex);
            return new Level(levelinfo, timeTrialLevelInfo, levelProperties, world, hovercraft);
        } catch (Exception e) {
            Log.e(e, "Failed to load level");
            e.printStackTrace();
        }
        return null;
    }
    
    public static Level reload(GameActivity activity, Level level) {
        // Re-reads the level files from the same infos, giving a fresh Level with newly parsed
        // lists.
        return load(activity, level.levelinfo, level.timeTrialLevelinfo);
    }
}
