/*
 * Wraps a sprite particle system that draws smoke behind an engine: the owner turns spawning on or
 * off and, each frame, feeds it a world direction and a pixel position. The constructor attaches
 * the system to the scene and leaves spawning off until enable is called.
 */
package com.lordavik.hovercraft.craftparts;

import com.badlogic.gdx.math.Vector2;
import com.lordavik.andengine.GameActivity;
import com.lordavik.hovercraft.GR;
import com.lordavik.hovercraft.Settings;

import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.particle.modifier.RotationParticleModifier;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;

public class EngineSmoke {

	/**
	 * The particle system holds this same initializer, so setDirection changes the velocity of
	 * particles spawned after the call.
	 */
	private final VelocityParticleInitializer<Sprite> vpi = new VelocityParticleInitializer<Sprite>(0f, 0.1f, 0f, 0.1f);
	
	private final PointParticleEmitter emitter = new PointParticleEmitter(0, 0);
	private final SpriteParticleSystem particleSystem;

	public EngineSmoke(GameActivity base, Scene parent, boolean clockwise) {
		// Spawn-rate bounds and the particle cap scale with the particle setting and are truncated
		// to int, e.g. a setting of 0.5 gives 16 per second and at most 46 particles.
		particleSystem = new SpriteParticleSystem(emitter, (int)(32 * Settings.particles), (int)(32 * Settings.particles), (int)(92 * Settings.particles), GR.smoke.region, base.getVertexBufferObjectManager());  
		particleSystem.addParticleInitializer(vpi);
		// Lifetime also grows with the setting: a setting of 1 gives 2 seconds.
		particleSystem.addParticleInitializer(new ExpireParticleInitializer<Sprite>(0.5f * Settings.particles + 1.5f));
		// Scales up from 0.25 to 0.75 over the first second, then shrinks to 0.125 by 1.5 s.
		particleSystem.addParticleModifier(new ScaleParticleModifier<Sprite>(0f, 1f, 0.25f, 0.75f));
		particleSystem.addParticleModifier(new ScaleParticleModifier<Sprite>(1f, 1.5f, 0.75f, 0.125f));
		particleSystem.addParticleModifier(new RotationParticleModifier<Sprite>(0f, 1f, 0f, clockwise ? 360 : -360));
		parent.attachChild(particleSystem);
		disable();
	}
	
	public void enable() {
		particleSystem.setParticlesSpawnEnabled(true);
	}
	
	public void disable() {
		particleSystem.setParticlesSpawnEnabled(false);
	}

	public void setDirection(final Vector2 direction) {
		// Each component's speed ranges from 2 to 20 times that component, e.g. direction (0, 1)
		// gives x velocity 0 and y between 2 and 20.
		vpi.setVelocity(direction.x * 2f, direction.x * 20f, direction.y * 2f, direction.y * 20f); 
	}
	
	public void setPosition(final Vector2 position) {
		emitter.setCenter(position.x, position.y);
	}
}
