/*
 * Builds a polygon from a dash-separated list of position strings and turns its vertices into a
 * closed ring of edges, one per vertex.
 */
package com.lordavik.hovercraft;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class Polygon 
{
    private final List<Position> positions;
    
    public Polygon(List<Position> positions)
    {
        this.positions = positions;
    }
    
    public Iterable<Segment> getSegments()
    {
        List<Segment> segments = new ArrayList<Segment>();
        for (int i = 0; i < positions.size(); i += 1)
        {
            Position pos1 = positions.get(i);
            // The modulo wraps the last vertex back to the first, closing the outline: three
            // points give edges 0-1, 1-2, 2-0, one point gives a single edge from itself to
            // itself, and no points give none.
            Position pos2 = positions.get((i + 1) % positions.size());
            segments.add(new Segment(pos1, pos2));
        }
        return segments;
    }
    
    public static Polygon parse(String data)
    {
        // StringTokenizer skips empty tokens, so leading, trailing or doubled dashes add no
        // positions.
        final StringTokenizer st = new StringTokenizer(data, "-");
        final List<Position> positions = new ArrayList<Position>();
        
        while (st.hasMoreTokens())
        {
            positions.add(Position.parse(st.nextToken()));
        }

        return new Polygon(positions);
    }
}
