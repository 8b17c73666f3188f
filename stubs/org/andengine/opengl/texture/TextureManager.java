package org.andengine.opengl.texture;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. Nothing is drawn, so textures only keep their loaded state themselves. */
public class TextureManager {
}
