/*
 * Base class for a game screen that owns a Scene. Subclasses supply getScene, and dispose detaches
 * that scene from its parent. The activity and its vertex buffer object manager are captured at
 * construction so subclasses can build entities with them.
 */
package com.lordavik.andengine;

import com.lordavik.android.Log;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Hey Emacs, this is -*-java-*-
 */


public abstract class GameState
{
    protected final GameActivity activity;
    protected final VertexBufferObjectManager vbom;

    public GameState(GameActivity activity) {
        this.activity = activity;
        this.vbom = activity.getVertexBufferObjectManager();
    }

    public abstract Scene getScene();

    public void handleResult() {
    }

    public void dispose() {
        Log.i("Disposing state %s", this);
        Scene scene = getScene();
        // getScene must still return the live scene at this point.
        scene.detachSelf();
    }

    public void pause() {
        Log.i("Paused state %s", this);
    }

    protected static void setBackground(Scene scene) {
        // Colour channels are given as floats from 0 to 1, so each 0..255 value is divided by 255.
        scene.setBackground(new Background(93f/255f, 210f/255f, 255f/255f));
    }
}
