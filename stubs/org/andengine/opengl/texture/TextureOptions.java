package org.andengine.opengl.texture;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. */
public class TextureOptions {
    public static final TextureOptions NEAREST = new TextureOptions();
    public static final TextureOptions DEFAULT = new TextureOptions();
}
