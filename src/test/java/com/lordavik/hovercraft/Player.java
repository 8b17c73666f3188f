package com.lordavik.hovercraft;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lordavik.andengine.GameState;
import com.lordavik.andengine.GameStateLoader;
import com.lordavik.hovercraft.gamestates.GamePlayState;
import com.lordavik.hovercraft.gamestates.PickChapterState;
import com.lordavik.hovercraft.gamestates.PickLevelState;
import com.lordavik.hovercraft.persistent.ChapterInfo;
import com.lordavik.hovercraft.persistent.LevelInfo;
import com.lordavik.hovercraft.persistent.TimeTrialLevelInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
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
            sleep(5);
        }
        assertTrue("Expected " + stateClass.getSimpleName() + " but showing " + activity.getState(), stateClass.isInstance(activity.getState()));
        return stateClass.cast(activity.getState());
    }

    /** Runs frames until the condition holds, at most that many seconds; whether it holds. */
    boolean within(float seconds, BooleanSupplier condition) {
        for (int frame = 0; frame < seconds * 62.5f && !condition.getAsBoolean(); frame++) {
            seconds(0.016f);
        }
        return condition.getAsBoolean();
    }

    /** Half a second of frames and of real time, for loader threads that should not come. */
    void idle() {
        for (int i = 0; i < 50; i++) {
            seconds(0.016f);
            sleep(10);
        }
    }

    /** Waits, with a bound, for a flag the game stores from a background task; whether it is set. */
    boolean stored(String key) {
        for (int i = 0; i < 200 && !activity.getPreferences().getBoolean(key, false); i++) {
            seconds(0.05f);
            sleep(10);
        }
        return activity.getPreferences().getBoolean(key, false);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A level's saved progress, as the pickers load it. */
    LevelInfo levelInfo(int chapter, int index) {
        return LevelInfo.load(ChapterInfo.load(activity).get(chapter), activity).get(index);
    }

    /** Loads a level as the level picker does and waits until it shows. */
    Level play(int chapter, int index) {
        return play(levelInfo(chapter, index), null);
    }

    /** Loads a level (or, when info is null, the time trial) as the pickers do and waits until it shows. */
    Level play(LevelInfo info, TimeTrialLevelInfo trial) {
        GameState old = activity.getState();
        GameStateLoader.execute(activity, () -> new GamePlayState(activity, LevelLoader.load(activity, info, trial)));
        return nextLevel(old);
    }

    /** Runs the game until a new level replaces the state shown. */
    Level nextLevel(GameState old) {
        for (int frame = 0; frame < 1000 && activity.getState() == old; frame++) {
            seconds(0.016f);
            sleep(5);
        }
        assertNotSame("a new level shows", old, activity.getState());
        return level();
    }

    /** Waits for a level to show and returns it. */
    Level level() {
        return field(waitFor(GamePlayState.class), "level");
    }

    /** The heads-up display of the level shown. */
    GameHud hud() {
        return (GameHud) activity.getCamera().getHUD();
    }

    /** A button of the state shown, by its field name. */
    ButtonSprite button(String name) {
        return field(activity.getState(), name);
    }

    /** The shown picker's buttons: back first, then one (or, for time trials, two) per item. */
    List<ButtonSprite> buttons() {
        return field(activity.getState(), "buttons");
    }

    /** From the menu, taps play, BASICS and BASICS 1 as a player does and waits for the level. */
    Level pickBasics1() {
        tap(button("play"));
        waitFor(PickChapterState.class);
        tap(buttons().get(1));
        waitFor(PickLevelState.class);
        tap(buttons().get(1));
        return level();
    }

    /** Waits for the HUD's dialog to slide in, taps one of its buttons and lets it slide out. */
    void choose(String dialog, String button) {
        seconds(1);
        tap(field(field(hud(), dialog), button));
        seconds(1);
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

    /** A static field, private ones too (such as SR's sounds). */
    @SuppressWarnings("unchecked")
    static <T> T staticField(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The entity's children of that type, in order. */
    static <T> List<T> children(Entity parent, Class<T> type) {
        List<T> children = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (type.isInstance(parent.getChildByIndex(i))) {
                children.add(type.cast(parent.getChildByIndex(i)));
            }
        }
        return children;
    }

    /** What the entity's Text children show. */
    static List<String> texts(Entity parent) {
        return children(parent, Text.class).stream().map(text -> text.getText().toString()).collect(Collectors.toList());
    }
}
