/*
 * Implements a HUD button that swaps between a normal and a pressed sprite while one pointer holds
 * it, and exposes its state as a bit in a control mask. Both sprites forward touches to
 * onHandleControlBaseTouched, which claims the first pointer going down and releases on that
 * pointer's up or cancel. onSceneTouchEvent takes that pointer's events that miss both sprites and
 * clears the pressed flag. The art comes from GR.controlButtonRegionFactory by index.
 */
package com.lordavik.hovercraft.ui;

import com.lordavik.andengine.GameActivity;
import com.lordavik.hovercraft.GR;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class ControlButton extends HUD implements IOnSceneTouchListener {
	private static final int INVALID_POINTER_ID = -1;

	private int activePointerId = INVALID_POINTER_ID;
	private final Sprite normalSprite;
	private final Sprite pressedSprite;

	private boolean pressed = false;
	private boolean pressedByKey = false;
	private final int index;
	
	public ControlButton(final GameActivity activity, final int index) {
		this.index = index;
		setCamera(activity.getCamera());

		// Both sprites overlap at 0,0 and forward to the same handler, so a touch on either counts
		// as a touch on the button.
		normalSprite = new Sprite(0, 0, GR.controlButtonRegionFactory.get(index, false), activity.getVertexBufferObjectManager()) {
			@Override
		     public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		           return ControlButton.this.onHandleControlBaseTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		     }
		};
		pressedSprite = new Sprite(0, 0, GR.controlButtonRegionFactory.get(index, true), activity.getVertexBufferObjectManager()) {
			@Override
		     public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		           return ControlButton.this.onHandleControlBaseTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		     }
		};
		// The button starts unpressed, with only the normal sprite showing until press swaps them.
		pressedSprite.setVisible(false);
		
		onHandleControlKnobReleased();
				
		setOnSceneTouchListener(this);
		registerTouchArea(normalSprite);
		registerTouchArea(pressedSprite);

		attachChild(normalSprite);
		attachChild(pressedSprite);

        this.setTouchAreaBindingOnActionDownEnabled(true);
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
		final int pointerID = pSceneTouchEvent.getPointerID();

		// Only events that no sprite consumed arrive here. From the owning pointer they clear
		// pressed, and an up or cancel also frees ownership so another finger can take the button.
		if (pointerID == activePointerId) {
			onHandleControlBaseLeft();

			switch(pSceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_UP:
			case TouchEvent.ACTION_CANCEL:
				activePointerId = INVALID_POINTER_ID;
				break;
			default:
				break;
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

	protected void onHandleControlKnobReleased() {}

	/**
	 * Keeps the visible sprite in step with pressed; byKey is stored in pressedByKey.
	 */
	private void press(final boolean byKey) {
		pressedByKey = byKey;
		pressed = true;
		normalSprite.setVisible(!pressed);
		pressedSprite.setVisible(pressed);
	}

	private void release() {
		pressed = false;
		normalSprite.setVisible(!pressed);
		pressedSprite.setVisible(pressed);
	}
	
	protected boolean onHandleControlBaseTouched(final TouchEvent pSceneTouchEvent, final float pX, final float pY) {
		final int pointerID = pSceneTouchEvent.getPointerID();
	
		switch(pSceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN:
				// Ignored while another pointer owns the button, so a second finger cannot take it
				// over.
				if(activePointerId == INVALID_POINTER_ID) {
					press(false);
					activePointerId = pointerID;
				}
				break;
			case TouchEvent.ACTION_UP:
			case TouchEvent.ACTION_CANCEL:
				if (activePointerId == pointerID){
					release();
					activePointerId = INVALID_POINTER_ID;
					onHandleControlKnobReleased();
				}
				break;
			case TouchEvent.ACTION_MOVE:
				if(activePointerId == pointerID) {
				}
				break;
		}
		return true;
	}

	public float getWidth() {
		return pressedSprite.getWidth();
	}
	
	public float getHeight() {
		return pressedSprite.getHeight();
	}
	
	public int getIndex() {
		return index;
	}
	
	/**
	 * One bit per button: index 0 gives 1 and index 3 gives 8, so several held buttons can be
	 * OR-ed into a single int.
	 */
	public int getControlMask() {
		return 1 << index;
	}

}
