/*
 * Builds the next GameState on a new background thread and hands it to the activity. execute
 * starts the thread. The thread first resets the shared camera under the engine lock, then asks a
 * StateCreator for the state, then passes it to activity.setState from that same thread. The
 * static helpers either wrap a supplied creator or reflectively call a constructor that takes the
 * GameActivity.
 */
package com.lordavik.andengine;

import com.lordavik.android.Log;
import com.lordavik.hovercraft.GameHud;

import java.lang.reflect.Constructor;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.camera.hud.HUD;

/**
 * Hey Emacs, this is -*-java-*-
 */


public class GameStateLoader
{
    private GameState state = null;
    private final GameActivity activity;
    private final StateCreator stateCreator;

    public GameStateLoader(GameActivity activity, StateCreator stateCreator) {
        this.activity = activity;
        this.stateCreator = stateCreator;
    }

    public void execute() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("Running GameStateLoader background thread %s", Thread.currentThread());
                GameStateLoader.this.doInBackground();
                // This runs on the background thread and only after createState has returned, so
                // setState receives the finished state, possibly null.
                GameStateLoader.this.onPostExecute();
            }
        });

        thread.start();
    }

    public static void execute(final GameActivity activity, final Class<? extends GameState> gameStateClass) {
        GameStateLoader loader = new GameStateLoader(activity, new StateCreator() {
           @Override
            public GameState createState() {
                GameState instance;
                try {
                    // The state class needs a public constructor taking exactly a GameActivity,
                    // because getConstructor finds only public ones.
                    Constructor<? extends GameState> constructor = gameStateClass.getConstructor(GameActivity.class);
                    instance = constructor.newInstance(activity);
                }
                catch (Exception e) {
                    Log.e(e, "Failed to instanciate %s", gameStateClass);
                    // Any reflection failure, including an exception thrown by the constructor,
                    // yields null, and that null is still handed to setState.
                    instance = null;
                }

                return instance;
            }
        });

        loader.execute();
    }

    public static void execute(GameActivity activity, StateCreator stateCreator) {
        GameStateLoader loader = new GameStateLoader(activity, stateCreator);
        loader.execute();
    }

    private void resetCamera(GameActivity activity) {
        ZoomCamera camera = activity.getCamera();
        camera.setZoomFactor(1.0f);
        HUD hud = camera.getHUD();
        // A GameHud is disposed before it is removed from the camera; other HUD types are only
        // detached.
        if (hud != null && hud instanceof GameHud) {
            GameHud gameHud = (GameHud)hud;
            gameHud.dispose();
        }
        camera.setHUD(null);
        camera.setChaseEntity(null);
        // The camera goes back to an unzoomed view at the origin that spans the activity's width
        // and height.
        camera.set(0, 0, activity.getWidth(), activity.getHeight());
    }

    private void doInBackground() {
        Log.i("Creating GameState...");
        // The engine lock keeps the engine from reading the camera while it is reset here.
        Engine.EngineLock engineLock = activity.getEngine().getEngineLock();
        engineLock.lock();
        try {
            resetCamera(activity);
        } finally {
            engineLock.unlock();
        }
        // This runs after the lock is released, so building the state does not hold up the engine.
        state = stateCreator.createState();
        Log.i("GameState created!");
    }

    private void onPostExecute() {
        activity.setState(state);
    }

    /**
     * Supplies the state on the background thread; returning null is passed through unchanged.
     */
    public interface StateCreator {
        GameState createState();
    }
}
