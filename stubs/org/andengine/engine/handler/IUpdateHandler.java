package org.andengine.engine.handler;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. */
public interface IUpdateHandler {
    void onUpdate(float pSecondsElapsed);

    void reset();
}
