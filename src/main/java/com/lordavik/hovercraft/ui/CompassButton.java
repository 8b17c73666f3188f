/*
 * Provides a single-sprite HUD button that reports whether it is held, following one pointer at a
 * time. Touches on the sprite go to onHandleControlBaseTouched, which presses on a down and
 * releases on an up or cancel from the same pointer. onSceneTouchEvent sees events of that pointer
 * that reach the scene instead of the sprite, and clears the press. Both paths share
 * activePointerId, and callers read the result through isPressed.
 */
package com.lordavik.hovercraft.ui;

import com.lordavik.andengine.GameActivity;
import com.lordavik.hovercraft.GR;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class CompassButton extends HUD implements IOnSceneTouchListener {
    private static final int INVALID_POINTER_ID = -1;

    /**
     * INVALID_POINTER_ID (-1) means no finger owns the button; only the pointer stored here can
     * release it.
     */
    private int activePointerId = INVALID_POINTER_ID;
    public final Sprite sprite;

    private boolean pressed = false;

    public CompassButton(final GameActivity activity) {
        setCamera(activity.getCamera());

        sprite = new Sprite(0, 0, GR.compass.region, activity.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                return CompassButton.this.onHandleControlBaseTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };

        onHandleControlKnobReleased();

        setOnSceneTouchListener(this);
        registerTouchArea(sprite);

        attachChild(sprite);

        // With binding on, a pointer that went down on the sprite keeps sending its later events
        // to the sprite's touch area.
        this.setTouchAreaBindingOnActionDownEnabled(true);
    }

    @Override
    public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
        final int pointerID = pSceneTouchEvent.getPointerID();

        // This runs only for events no touch area consumed, because the sprite handler always
        // returns true. Any such event from the owning pointer drops the press, and an up or
        // cancel also frees the pointer.
        if (pointerID == this.activePointerId) {
            this.onHandleControlBaseLeft();

            switch(pSceneTouchEvent.getAction()) {
                case TouchEvent.ACTION_UP:
                case TouchEvent.ACTION_CANCEL:
                    this.activePointerId = INVALID_POINTER_ID;
            }
        }
        return false;
    }

    public boolean isPressed() {
        return pressed;
    }

    protected void onHandleControlBaseLeft() {
        pressed = false;
    }

    protected void onHandleControlKnobReleased() {
    }

    private void press(final boolean byKey) {
        pressed = true;
    }

    private void release() {
        pressed = false;
    }

    protected boolean onHandleControlBaseTouched(final TouchEvent pSceneTouchEvent, final float pX, final float pY) {
        final int pointerID = pSceneTouchEvent.getPointerID();

        switch(pSceneTouchEvent.getAction()) {
            case TouchEvent.ACTION_DOWN:
                // A second finger going down while one already owns the button is ignored.
                if (CompassButton.this.activePointerId == INVALID_POINTER_ID) {
                    this.press(false);
                    CompassButton.this.activePointerId = pointerID;
                }
                break;
            case TouchEvent.ACTION_UP:
            case TouchEvent.ACTION_CANCEL:
                if (CompassButton.this.activePointerId == pointerID) {
                    this.release();
                    CompassButton.this.activePointerId = INVALID_POINTER_ID;
                    onHandleControlKnobReleased();
                }
                break;
            case TouchEvent.ACTION_MOVE:
                if (CompassButton.this.activePointerId == pointerID) {
                }
                break;
        }
        return true;
    }

    public float getWidth() {
        return sprite.getWidth();
    }

    public float getHeight() {
        return sprite.getHeight();
    }

}
