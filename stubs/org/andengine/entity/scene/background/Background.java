package org.andengine.entity.scene.background;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. A plain colour behind a scene. */
public class Background {
    public Background(final float pRed, final float pGreen, final float pBlue) {
    }
}
