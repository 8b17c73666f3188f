/*
 * Reads a text asset into lines and looks values up in it. A scalar value is the line right after
 * a line equal to its key. A list section is every line after its header up to the first one that
 * does not parse. Scalar lookups throw LoaderException when the key is absent or the number is
 * malformed, while section readers stop quietly and return what they have.
 */
package com.lordavik.hovercraft;

import com.badlogic.gdx.math.Vector2;
import com.lordavik.andengine.GameActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.StringTokenizer;

import org.andengine.entity.primitive.Rectangle;

public class Loader {
    public static List<String> readLines(GameActivity activity, String path) throws IOException {
        // The asset stream is closed in finally even when reading fails; the readers wrap that
        // same stream.
        final InputStream assetInputStream = activity.getAssets().open(path);
        try {
            final InputStreamReader inputStreamReader = new InputStreamReader(assetInputStream);
            final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            List<String> lines = new ArrayList<String>();
            while(true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                lines.add(line);
            }
            return lines;
        } finally {
            assetInputStream.close();
        }
    }

    public static String readString(String key, List<String> lines) throws LoaderException {
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (line.equals(key)) {
                // The first matching line wins, and its value is the line directly after it.
                return lines.get(i + 1);
            }
        }
        throw new LoaderException();
    }
    
    public static int readInt(String key, List<String> lines) throws LoaderException {
        try {
            // A malformed number becomes LoaderException, so callers handle a single checked type.
            return Integer.parseInt(readString(key, lines));
        } catch (NumberFormatException ignore) {}
        throw new LoaderException();
    }

    public static float[] readFloats(String key, List<String> lines) throws LoaderException {
        // Example: a value line "30,45,60" gives {30.0, 45.0, 60.0}.
        String[] string = readString(key, lines).split(",");
        float[] floats = new float[string.length];
        for (int i = 0; i < floats.length; i++) {
            floats[i] = Float.parseFloat(string[i]);
        }
        return floats;
    }

    public static Position readPosition(String key, List<String> lines) throws LoaderException {
        try {
            return Position.parse(readString(key, lines));
        } catch (NumberFormatException ignore) {}
        throw new LoaderException();
    }
    
    public static Vector2 parseVector2(String string) throws LoaderException {
        try {
            Position parsed = Position.parse(string);
            return new Vector2(parsed.x, parsed.y);
        } catch (NumberFormatException ignore) {}
        throw new LoaderException();
    }

    public static List<Vector2> parseVector2s(StringTokenizer tokenizer) throws LoaderException {
        final List<Vector2> values = new ArrayList<Vector2>();
        // Every remaining token must parse, or the LoaderException stops the whole list.
        while (tokenizer.hasMoreTokens()) {
            values.add(parseVector2(tokenizer.nextToken()));
        }
        return values;
    }

    public static Rectangle parseRectangle(String string, GameActivity activity) {
        // Splits "(x,y,w,h)" on brackets and commas. Example: "(0,0,32,16)" gives a rectangle at
        // 0,0 sized 32 by 16.
        StringTokenizer tokenizer = new StringTokenizer(string, "(,)");
        return new Rectangle(Float.parseFloat(tokenizer.nextToken()), Float.parseFloat(tokenizer.nextToken()), 
                             Float.parseFloat(tokenizer.nextToken()), Float.parseFloat(tokenizer.nextToken()), activity.getVertexBufferObjectManager());
    }
    
    public static List<Position> readPositions(String sectionName, List<String> lines) {
        List<Position> values = new ArrayList<Position>();
        boolean isInSection = false;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (!isInSection) {
                isInSection = line.equals(sectionName); 
            } else {
                try {
                    Position parsed = Position.parse(line);
                    values.add(parsed);
                } catch (Exception ignore) {
                    break;
                }
            }
        }
        return values;
    }
    
    public static List<Position> readOrderedPositions(String sectionName, List<String> lines) {
        List<String> orderedPositions = new ArrayList<String>();
        boolean isInSection = false;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (!isInSection) {
                isInSection = line.equals(sectionName); 
            } else {
                try {
                    String[] split = line.split(";");
                    // Only checks that the line starts with an integer id before ';'; the parsed
                    // value is dropped, and a non-numeric id ends the section.
                    Integer.parseInt(split[0]);
                    orderedPositions.add(line);
                } catch (Exception ignore) {
                    break;
                }
            }
        }
        // Order by the numeric id in front of each line
        Collections.sort(orderedPositions, new Comparator<String>() {
            @Override
            public int compare(String left, String right) {
                // Ids compare numerically, so 10 sorts after 9. Collections.sort is stable, so
                // duplicate ids keep their file order.
                return Integer.valueOf(left.split(";")[0]).compareTo(Integer.valueOf(right.split(";")[0]));
            }
        });
        // Rebuilds a header plus the part after each ';' (for example "2;pos" gives "pos") so
        // readPositions can parse it as a normal section.
        List<String> sectionLines = new ArrayList<String>();
        sectionLines.add(sectionName);
        for (String line : orderedPositions) {
            sectionLines.add(line.split(";")[1]);
        }
        return readPositions(sectionName, sectionLines);
   }
}
