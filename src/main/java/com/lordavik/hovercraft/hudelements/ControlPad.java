/*
 * Builds the on-screen controls: four control buttons and a compass that points from the
 * hovercraft toward a target. The constructor sizes the buttons by the settings and places them
 * along the bottom edge. It strips any button whose control mask shares no bit with the level
 * mask. attach must run before the controls appear, since it hangs the compass and buttons off the
 * game scene as a chain of nested child scenes. Each frame the compass turns toward the position
 * last given to setTargetPosition, and getControlState packs the pressed buttons into a bit mask.
 */
package com.lordavik.hovercraft.hudelements;

import com.badlogic.gdx.math.Vector2;
import com.lordavik.andengine.GameActivity;
import com.lordavik.hovercraft.GR;
import com.lordavik.hovercraft.Level;
import com.lordavik.hovercraft.Settings;
import com.lordavik.hovercraft.ui.CompassButton;
import com.lordavik.hovercraft.ui.ControlButton;

import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.Scene;

public class ControlPad {
	private final ControlButton buttonA;
	private final ControlButton buttonB;
	private final ControlButton buttonX;
	private final ControlButton buttonY;
	private final CompassButton compassButton;
	
	/**
	 * Shared with the anonymous compass below. It stays at the origin until setTargetPosition is
	 * called, and the compass only reads a copy of it.
	 */
	private final Vector2 targetPosition = new Vector2();
	
	public boolean isCompassPressed() {
		return compassButton.isPressed();
	}
	
	public ControlPad(final GameActivity activity, int mask, final Level level) {
		float width = activity.getWidth();
		float height = activity.getHeight();

		buttonA = GR.controlButtonRegionFactory.createA(activity);
		buttonB = GR.controlButtonRegionFactory.createB(activity);
		buttonX = GR.controlButtonRegionFactory.createC(activity);
		buttonY = GR.controlButtonRegionFactory.createD(activity);

		// For example, Settings.buttons of 0.25 draws every button at 0.75 of its size; the
		// positions below use the same scaled sizes.
		float scale = 0.5f + Settings.buttons;

		buttonA.setScale(scale);
		buttonB.setScale(scale);
		buttonX.setScale(scale);
		buttonY.setScale(scale);

		// A sits at the bottom-left with X just to its right, and B sits at the bottom-right with
		// Y just to its left.
		buttonA.setPosition(0, height - buttonA.getHeight() * scale);
		buttonB.setPosition(width - buttonB.getWidth() * scale, height - buttonB.getHeight() * scale);
		buttonX.setPosition(buttonA.getWidth() * scale, height - buttonA.getHeight() * scale);
		buttonY.setPosition(width - (buttonY.getWidth() + buttonB.getWidth()) * scale, height - buttonB.getHeight() * scale);

		for(ControlButton b : new ControlButton[]{buttonA, buttonB, buttonX, buttonY}) {
			// A button sharing no bit with the level mask loses its sprites and touch areas. Its
			// scene stays shown, as the buttons chained below it draw and update through it.
			if((b.getControlMask() & mask) == 0) {
				b.detachChildren();
				b.clearTouchAreas();
			}
		}
		
		// These vectors are created once and reused on every compass update.
		final Vector2 right = new Vector2(1,0);
		final Vector2 reference = new Vector2();
		final Vector2 tempTargetDirection = new Vector2();
		
		compassButton = new CompassButton(activity) {
			private final Vector2 temp = new Vector2();
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				
				// The vector is copied first because sub and nor change their receiver in place,
				// which would overwrite the target. If the craft is exactly on the target, nor
				// leaves a zero vector, so atan2(0, 0) gives 0 and the compass points along the x
				// axis.
				temp.set(targetPosition);
				
				Vector2 craftPosition = level.hovercraft.getPosition();
				Vector2 targetDirection = temp.sub(craftPosition).nor();

				float cross;
				float dot;
				
				// Angle of the direction to the target relative to the x axis
				reference.set(right);
				tempTargetDirection.set(targetDirection);
				cross = tempTargetDirection.cross(reference);
				tempTargetDirection.set(targetDirection);
				dot = tempTargetDirection.dot(reference);
				float targetAngle = (float)Math.atan2(cross, dot);
				// This converts radians to degrees with the sign flipped, so a targetAngle of -π/2
				// becomes a rotation of 90.
				setRotation(-targetAngle * 180f / (float)Math.PI);

			}
		};
		
		// The compass is centred horizontally between the two button pairs and rotates about its
		// own middle, so turning does not move it.
		compassButton.setPosition((width - compassButton.getWidth()) / 2, height - compassButton.getHeight());
		compassButton.setRotationCenter(compassButton.getWidth() / 2, compassButton.getHeight() / 2);
	}
	
	/**
	 * The order fixes the nesting: the game scene holds the compass, then A, B, X and Y each hang
	 * off the previous one.
	 */
	public void attach(Scene scene) {
		scene.setChildScene(compassButton);
		compassButton.setChildScene(buttonA);
		buttonA.setChildScene(buttonB);
		buttonB.setChildScene(buttonX);
		buttonX.setChildScene(buttonY);

	}
	
	/**
	 * Any index outside 0 to 3 reads as not pressed.
	 */
	private boolean isDown(int index) {
		boolean result = false;
		switch(index) {
		case 0: result = buttonA.isPressed(); break;
		case 1: result = buttonB.isPressed(); break;
		case 2: result = buttonX.isPressed(); break;
		case 3: result = buttonY.isPressed(); break;
		}
		return result;
	}
	
	private int getMask(int index) {
		return isDown(index) ? 1 << index : 0;
	}
	
	/**
	 * A maps to bit 1, B to 2, X to 4 and Y to 8, so holding A and Y returns 9.
	 */
	public int getControlState() {
		return getMask(0) | getMask(1) | getMask(2) | getMask(3);
	}
	
	/**
	 * Each new target also plays a half-second pulse that shrinks the compass from twice its size
	 * back to normal.
	 */
	public void setTargetPosition(Vector2 position) {
		targetPosition.set(position);
		ScaleModifier display = new ScaleModifier(0.5f, 2, 1);
		compassButton.registerEntityModifier(display);
	}
}
