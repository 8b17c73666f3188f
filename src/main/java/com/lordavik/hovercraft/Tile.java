/*
 * Parses a tile from a "position;index" string into a Position and an integer index.
 */
package com.lordavik.hovercraft;

import java.util.StringTokenizer;

public class Tile 
{
    public final Position position;
    public final int index;
    
    public Tile(Position pos, int index)
    {
        this.position = pos;
        this.index = index;
    }
    
    public static Tile parse(String data)
    {
        final StringTokenizer st = new StringTokenizer(data, ";");
        // Only the first two semicolon fields are read. A missing field throws
        // NoSuchElementException, a non-numeric index throws NumberFormatException, and extra
        // fields are ignored.
        final Position pos = Position.parse(st.nextToken());
        final int index = Integer.parseInt(st.nextToken());
        return new Tile(pos, index);
    }
}
