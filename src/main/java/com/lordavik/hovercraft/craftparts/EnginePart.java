/*
 * Models one thruster of the craft: a collision fixture with its own sprite, a smoke emitter and
 * an engine sound, all driven by one bit of the per-frame control mask. Each update either idles
 * the engine or, when its bit is set, pushes the shared body with a world-space force and moves
 * the smoke to follow. initialize must run before update, since it creates the smoke, and
 * connectSprite hangs this sprite on the fuselage sprite.
 */
package com.lordavik.hovercraft.craftparts;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.lordavik.andengine.GameActivity;
import com.lordavik.hovercraft.CraftPart;
import com.lordavik.hovercraft.DestructableCraftPart;
import com.lordavik.hovercraft.GR;
import com.lordavik.hovercraft.Physics;
import com.lordavik.hovercraft.SR;

import java.util.List;

import org.andengine.entity.scene.Scene;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class EnginePart extends CraftPart implements DestructableCraftPart {
	/**
	 * createFixtureDef takes density, elasticity and friction, so engines are lighter per area
	 * (2.5) than the fuselage (4). The filter bits are set once in the static block, and every
	 * engine shares this one definition.
	 */
	private static final FixtureDef FIXTURE_DEFINITION = PhysicsFactory.createFixtureDef(2.5f, 0.5f, 0.5f);
	static {
		FIXTURE_DEFINITION.filter.categoryBits = Physics.CATEGORY_HOVERCRAFT;
		FIXTURE_DEFINITION.filter.maskBits = Physics.MASK_HOVERCRAFT;
	}
	
	/**
	 * Scratch vectors reused by update on every frame, so the per-frame path allocates none of its
	 * own; their contents only mean something within one call.
	 */
	private final Vector2 tempForce = new Vector2();
	private final Vector2 tempDirection = new Vector2();
	private final Vector2 tempPosition = new Vector2();

	private EngineSmoke smoke;
	
	private final Vector2 spritePosition;
	private final int index;
	
	public final int controlMask;
	
	private final Vector2 forceVector, directionVector, offsetVector;

	public EnginePart(final GameActivity base, final int controlIndex, final Vector2 fixturePosition, final Vector2 spritePosition, final Vector2 forceVector, final Vector2 directionVector, final Vector2 offsetVector, final List<Vector2> vertexList) {
		super(base, GR.craftPartSpriteFactory.create(controlIndex), fixturePosition, vertexList);
		this.spritePosition = spritePosition;
		index = controlIndex;
		// One bit per control index, e.g. index 3 gives 0b1000; update tests the caller's mask
		// against this bit.
		controlMask = 1 << controlIndex;
		this.forceVector = forceVector;
		this.directionVector = directionVector;
		this.offsetVector = offsetVector;
	}

	@Override
	protected FixtureDef getFixtureDef() {
		return FIXTURE_DEFINITION;
	}

	
	@Override
	public void initialize(final Body parentBody, final Scene hostScene, final PhysicsWorld physicsWorld) {
		super.initialize(parentBody, hostScene, physicsWorld);
		smoke = new EngineSmoke(activity, hostScene, true);
	}

	@Override
	public void update(final float pSecondsElapsed, final int controlMask) {
		// The parameter shadows the field: this.controlMask is this engine's bit, while
		// controlMask is the set of controls active this frame.
		if ((this.controlMask & controlMask) == 0) {
			smoke.disable();
			// the engine at index 8 has no engine sound
			if (soundPlaying && index != 8) {
				SR.stopEngine(index);
			}
			soundPlaying = false;
		} else {
			smoke.enable();
			// soundPlaying limits play and stop calls to one per press and one per release rather
			// than one per frame.
			if (!soundPlaying && index != 8) {
				soundPlaying = true;
				SR.playEngine(index);
			}
			
			// transform the direction into world coords
			tempDirection.set(body.getWorldVector(directionVector)).nor();
			smoke.setDirection(tempDirection);

			// transform the position into world coords
			tempPosition.set(fixturePosition);
			// The point of application is the fixture position shifted by the direction vector, in
			// body-local coordinates, then converted to a world point.
			tempPosition.set(body.getWorldPoint(tempPosition.add(directionVector)));

			// transform the force into world coords
			tempForce.set(forceVector).mul(pSecondsElapsed);
			tempForce.set(body.getWorldVector(tempForce));
			body.applyForce(tempForce, tempPosition);
			// convert from physics units to pixels
			smoke.setPosition(tempPosition.add(offsetVector).mul(32f));
		}
	}

	@Override
	public float getCollisionSpeedThreshold() {
		// Indices 0 to 3 have their bit inside 0xf and get 20; higher indices get 25. E.g. index 5
		// gives mask 32, and 32 & 15 is 0, so 25.
		return (controlMask & 0xf) == 0 ? 25f : 20f;
	}

	private boolean soundPlaying = false;

	/**
	 * Attached as a child, this sprite moves and rotates with the fuselage sprite. spritePosition
	 * is therefore in the fuselage sprite's local coordinates, and no physics connector of its own
	 * is needed.
	 */
	public void connectSprite(final FuselagePart otherPart, final Scene hostScene, final PhysicsWorld physicsWorld) {
		sprite.setPosition(spritePosition.x, spritePosition.y);
		otherPart.sprite.attachChild(sprite);
	}
}
