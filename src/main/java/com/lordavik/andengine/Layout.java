/*
 * Positions shapes and text at the centre of the activity's screen area, with optional offsets. It
 * computes top-left coordinates from the activity's width and height.
 */
package com.lordavik.andengine;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.Text;

/**
 * Hey Emacs, this is -*-java-*-
 */


public class Layout
{
    public static float getCenterH(GameActivity activity, RectangularShape shape, float offset) {
        // Returns the left x that centres the shape: a screen 800 wide and a shape 200 wide give
        // 300, plus the offset.
        return (activity.getWidth() - shape.getWidth()) / 2 + offset;
    }

    public static float getCenterH(GameActivity activity, RectangularShape shape) {
        return getCenterH(activity, shape, 0);
    }

    public static float getCenterV(GameActivity activity, RectangularShape shape, float offset) {
        // The same calculation vertically: a height of 480 and a shape of 80 give 200, plus the
        // offset.
        return (activity.getHeight() - shape.getHeight()) / 2 + offset;
    }

    public static float getCenterV(GameActivity activity, RectangularShape shape) {
        return getCenterV(activity, shape, 0);
    }

    /**
     * The text's current size is used, so a text must be centred again after its content changes.
     */
    public static Text centerText(GameActivity activity, Text text, float offsetH, float offsetV) {
        text.setPosition(getCenterH(activity, text, offsetH), getCenterV(activity, text, offsetV));
        return text;
    }

    public static Text centerText(GameActivity activity, Text text) {
        text.setPosition(getCenterH(activity, text), getCenterV(activity, text));
        return text;
    }
}
