package org.andengine.opengl.texture;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. */
public interface ITexture {
    int getWidth();

    int getHeight();

    void load();

    void unload();

    boolean isLoadedToHardware();
}
