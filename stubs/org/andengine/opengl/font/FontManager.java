package org.andengine.opengl.font;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. */
public class FontManager {
}
