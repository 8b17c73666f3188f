/*
 * Defines the central hull, the one part whose sprite is bound directly to the physics body;
 * engine sprites are attached to it as children. connectSprite needs the body to exist already,
 * and detach removes the connector it registered.
 */
package com.lordavik.hovercraft.craftparts;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.lordavik.andengine.GameActivity;
import com.lordavik.hovercraft.CraftPart;
import com.lordavik.hovercraft.Physics;

import java.util.List;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class FuselagePart extends CraftPart {
	/**
	 * Density 4, elasticity and friction 0.5, in the same collision category and mask as the
	 * engines.
	 */
	private static final FixtureDef FIXTURE_DEFINITION = PhysicsFactory.createFixtureDef(4f, 0.5f, 0.5f);
	static {
		FIXTURE_DEFINITION.filter.categoryBits = Physics.CATEGORY_HOVERCRAFT;
		FIXTURE_DEFINITION.filter.maskBits = Physics.MASK_HOVERCRAFT;
	}
	
	private PhysicsConnector physicsConnector;

	public FuselagePart(final GameActivity base, final Sprite fuselageSprite, final List<Vector2> vertexList) {
		// A zero fixture position places the hull's vertices relative to the body origin.
		super(base, fuselageSprite, new Vector2(), vertexList);
	}
	
	@Override
	protected FixtureDef getFixtureDef() {
		return FIXTURE_DEFINITION;
	}
	
	public void connectSprite(final Scene hostScene, final PhysicsWorld physicsWorld) {
		hostScene.attachChild(sprite);
		// Both flags make the connector copy position and rotation from the body to the sprite on
		// each step.
		physicsConnector = new PhysicsConnector(sprite, body, true, true);
		physicsWorld.registerPhysicsConnector(physicsConnector);
	}

	@Override
	protected void detach() {
		physicsWorld.unregisterPhysicsConnector(physicsConnector);
	}
}
