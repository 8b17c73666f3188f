/*
 * Holds the parts of one craft, builds a single shared Box2D body for them, and steps them each
 * frame with the player's control state. The constructor finds the fuselage by type, while
 * getFuselage, getSpeed and getPosition read parts.get(0), so the fuselage must come first in the
 * list, as HovercraftLoader.load arranges. initialize creates the body that the fuselage and every
 * engine are initialized with, and scales its inertia by the control setting.
 */
package com.lordavik.hovercraft;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.lordavik.hovercraft.craftparts.EnginePart;
import com.lordavik.hovercraft.craftparts.FuselagePart;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.IShape;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class HoverCraft {
	/**
	 * Reused by getPosition on every call, so callers that keep the result must copy it before the
	 * next call.
	 */
	private final Vector2 positionTemp = new Vector2();
	final List<CraftPart> parts;
	final List<EnginePart> engineParts = new ArrayList<EnginePart>();
	final FuselagePart fuselagePart;

	/**
	 * Accumulated elapsed time of continuous zero fuselage velocity; reset to zero on any frame
	 * with motion.
	 */
	private float zeroVelocityDuration = 0;
	
	public HoverCraft(List<CraftPart> parts) {
		this.parts = parts;
		FuselagePart fp = null;
		for (CraftPart part : parts) {
			if (part instanceof FuselagePart)
				fp = (FuselagePart)part;
			if (part instanceof EnginePart)
				engineParts.add((EnginePart) part);
		}
		fuselagePart = fp;
	}
	
	/**
	 * Physics coordinates are level coordinates divided by this: a start at (100, 40) puts the
	 * body at (50, 20), and getPosition scales back by 2.
	 */
	private static final float POSITION_FACTOR = 2.0f;
	private static final float TILE_SIZE = 16.0f;
	
	public void initialize(Scene scene, PhysicsWorld physicsWorld, Position startPosition) {
        final BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(startPosition.x / POSITION_FACTOR, startPosition.y / POSITION_FACTOR);
        
        Body body = physicsWorld.createBody(bodyDef);
        // Sleep is disabled so the body keeps simulating even when still.
        body.setSleepingAllowed(false);
        fuselagePart.initialize(body, scene, physicsWorld);
        fuselagePart.connectSprite(scene, physicsWorld);
        
        for (EnginePart part : engineParts) {
        	part.initialize(body, scene, physicsWorld);
        	part.connectSprite(fuselagePart, scene, physicsWorld);
        }
        
        // Scales rotational inertia by 1 + 4 × (1 − Settings.controls): controls 1 leaves it
        // unchanged, 0.5 gives 3 times and 0 gives 5 times, so turning gets heavier as the setting
        // drops.
        MassData md = body.getMassData();
        md.I = md.I + 4 * md.I * (1.0f - Settings.controls);
        body.setMassData(md);
	}

	public void setActive(boolean active) {
		for (CraftPart part : parts) {
			if (part.body != null)
				part.body.setActive(active);
		}
	}
	
	/**
	 * True if any part has an active body; parts without a body are skipped.
	 */
	public boolean isActive() {
		boolean active = false;
		for (CraftPart part : parts) {
			if (part.body != null)
				active |= part.body.isActive();
		}
		return active;
	}

	public CraftPart getFuselage() {
		return parts.get(0);
	}

	public void update(float elapsed, int controlState) {
		
		boolean currentlyAtZeroVelocity = getFuselage().hasZeroVelocity();
		if (currentlyAtZeroVelocity)
			zeroVelocityDuration += elapsed;
		else
			zeroVelocityDuration = 0.0f;
		
		for (CraftPart part : parts)
			part.update(elapsed, controlState);
	}
	
	public boolean isAtRest() {
		// At rest means the fuselage has reported zero velocity for more than 1.0 of accumulated
		// elapsed time without a break.
		return zeroVelocityDuration > 1.0f;
	}
	
	public float getSpeed() {
		return getFuselage().getSpeed();
	}
	
	public Vector2 getPosition() {
		CraftPart fuselage = getFuselage();
		Body body = fuselage.body;
		Vector2 position = body.getPosition();
		positionTemp.set(position.x * POSITION_FACTOR, position.y * POSITION_FACTOR);
		return positionTemp;
	}

	public int getEngineConfiguration() {
		// ORs every engine's control mask, so engines sharing a mask count once in the result.
		int config = 0;
		for (CraftPart part : parts) {
			if (part instanceof EnginePart) {
				EnginePart ep = (EnginePart)part;
				config |= ep.controlMask;
			}
		}
		return config;
	}

	public boolean collidesWith(IShape shape) {
		return fuselagePart.sprite.collidesWith(shape);
	}
}
