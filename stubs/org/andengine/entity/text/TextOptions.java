// Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
package org.andengine.entity.text;

import org.andengine.util.HorizontalAlign;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. */
public class TextOptions {
    public TextOptions(final HorizontalAlign pHorizontalAlign) {
    }
}
