/*
 * Splits a rectangular zone into a container box above a thin pad strip and tracks whether a craft
 * is resting inside it. Touching parts are recorded by add and reset by clear; update decides
 * contact each frame and calls handleLiftOff when contact ends, leaving subclasses to define
 * landing and lift-off behavior.
 */
package com.lordavik.hovercraft;

import com.badlogic.gdx.math.Vector2;
import com.lordavik.andengine.GameActivity;

import java.util.HashSet;
import java.util.Set;

import org.andengine.entity.primitive.Rectangle;

public abstract class LandingZone  {
	public final Rectangle container;
	public final Rectangle pad;
	public final Vector2 position;
	
	private final Set<CraftPart> touchingParts = new HashSet<CraftPart>(32);
	private boolean inContact = false; 
	
	/**
	 * With corners (10, 20) and (30, 40): the container spans y 20 to 39.5, the pad is the
	 * 0.5-high strip from 39.5 to 40, and position is (20, 39.5), the center of the pad's top
	 * edge.
	 */
	public LandingZone(GameActivity activity, Position ul, Position lr) {
		float w = lr.x - ul.x;
		float h = lr.y - ul.y;
		container = new Rectangle(ul.x, ul.y, w, h - 0.5f, activity.getVertexBufferObjectManager());
		pad = new Rectangle(ul.x, ul.y + h - 0.5f, w, 0.5f, activity.getVertexBufferObjectManager());
		position = new Vector2(ul.x + w/2.0f, ul.y + h - 0.5f);
	}
	
	public void add(CraftPart part) {
		touchingParts.add(part);
	}
	
	public void clear() {
		touchingParts.clear();
	}
	
	public void update(float elapsed, HoverCraft hovercraft) {

		Vector2 craftPosition = hovercraft.getPosition();

		boolean wasInContact = inContact;

		inContact = false;

		// Contact needs both the craft position inside the container and at least one of its parts
		// in the touching set.
		if (container.contains(craftPosition.x, craftPosition.y)) {

			for (CraftPart part : hovercraft.parts) {
				if (touchingParts.contains(part)) {
					inContact = true;
					break;
				}
			}
		}
			
		// Lift-off fires only on the frame where contact changes from true to false.
		if (!inContact && wasInContact)
			handleLiftOff();
	}
	
	public boolean isInContact() {
		return inContact;
	}
	
	public abstract void handleLanded(float elapsed, GameHud hud, HoverCraft hovercraft, boolean canControlHoverCraft, Level level);
	
	protected abstract void handleLiftOff();
}
