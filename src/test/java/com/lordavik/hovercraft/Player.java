package com.lordavik.hovercraft;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lordavik.andengine.GameState;

import java.lang.reflect.Field;
import java.time.Duration;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.shape.RectangularShape;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the game as a player does: starts HoverCraftActivity, touches its content view where a
 * shape is shown, presses back and lets the engine run on Robolectric's clock.
 */
class Player {
    final ActivityController<HoverCraftActivity> controller;
    final HoverCraftActivity activity;

    private Player() {
        controller = Robolectric.buildActivity(HoverCraftActivity.class).setup();
        activity = controller.get();
    }

    /** Starts the game and waits for the menu. */
    static Player start() {
        Player player = new Player();
        player.waitFor(com.lordavik.hovercraft.gamestates.MenuState.class);
        return player;
    }

    static Player launch() {
        return new Player();
    }

    /** Runs the engine for that many seconds of game time. */
    void seconds(float seconds) {
        for (int i = 0; i < Math.round(seconds * 62.5f); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Runs the engine, letting loader threads work, until the state shows. */
    <T extends GameState> T waitFor(Class<T> stateClass) {
        long end = System.currentTimeMillis() + 30000;
        while (!stateClass.isInstance(activity.getState()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            SystemClock.sleep(0);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("Expected " + stateClass.getSimpleName() + " but showing " + activity.getState(), stateClass.isInstance(activity.getState()));
        return stateClass.cast(activity.getState());
    }

    View view() {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Where the view shows a point of the shape, in view pixels. */
    float[] viewPoint(RectangularShape shape, float localX, float localY) {
        float[] point = shape.convertLocalToSceneCoordinates(localX, localY);
        IEntity root = shape;
        while (root.getParent() != null) {
            root = root.getParent();
        }
        Camera camera = activity.getCamera();
        if (!(root instanceof CameraScene)) {
            point[0] = (point[0] - camera.getCenterX()) * camera.getZoomFactor() + camera.getWidth() / 2;
            point[1] = (point[1] - camera.getCenterY()) * camera.getZoomFactor() + camera.getHeight() / 2;
        }
        View view = view();
        return new float[] { point[0] * view.getWidth() / camera.getWidth(), point[1] * view.getHeight() / camera.getHeight() };
    }

    void touch(int action, float[] viewPoint) {
        touch(action, viewPoint, 0);
    }

    /** A finger's action; each finger has its own pointer id. */
    void touch(int action, float[] viewPoint, int finger) {
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        properties.id = finger;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = viewPoint[0];
        coords.y = viewPoint[1];
        MotionEvent event = MotionEvent.obtain(now, now, action, 1, new MotionEvent.PointerProperties[] { properties },
                new MotionEvent.PointerCoords[] { coords }, 0, 0, 1, 1, 0, 0, 0, 0);
        view().dispatchTouchEvent(event);
        event.recycle();
    }

    void press(RectangularShape shape) {
        touch(MotionEvent.ACTION_DOWN, viewPoint(shape, shape.getWidth() / 2, shape.getHeight() / 2));
    }

    void release(RectangularShape shape) {
        touch(MotionEvent.ACTION_UP, viewPoint(shape, shape.getWidth() / 2, shape.getHeight() / 2));
    }

    void tap(RectangularShape shape) {
        press(shape);
        release(shape);
    }

    void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** A private field of the game's own objects, as the screen shows it. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                continue;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("No field " + name + " in " + owner);
    }
}
