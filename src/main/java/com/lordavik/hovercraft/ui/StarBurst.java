/*
 * Plays a star pop at a point: it attaches a lit star sprite there and a particle system spraying
 * smaller copies of the same star, then stops spawning after half a second. Both entities are
 * children of base, so x and y are in base's coordinate space.
 */
package com.lordavik.hovercraft.ui;

import com.lordavik.andengine.GameActivity;
import com.lordavik.hovercraft.GR;

import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.AccelerationParticleInitializer;
import org.andengine.entity.particle.initializer.RotationParticleInitializer;
import org.andengine.entity.particle.initializer.ScaleParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.sprite.Sprite;

public class StarBurst {

	public static void explode(final GameActivity activity, final Sprite base, float x, float y) {
		Sprite star = GR.starFactory.createEnabled(x, y);
		base.attachChild(star);
		PointParticleEmitter pointParticleEmitter = new PointParticleEmitter(x, y);
		// Spawns 16 to 32 particles per second with at most 64 alive, which gives about 8 to 16
		// particles over the 0.5 s window.
		final SpriteParticleSystem particleSystem = new SpriteParticleSystem(pointParticleEmitter, 16.0f, 32.0f, 64, GR.starFactory.getEnabledRegion(), activity.getVertexBufferObjectManager());
		particleSystem.addParticleInitializer(new ScaleParticleInitializer<Sprite>(0.4f, 0.6f));
		// Each particle gets a horizontal speed of -16..16 and a vertical one of -50..-100, then a
		// constant vertical acceleration of 150 that works against that first vertical motion.
		particleSystem.addParticleInitializer(new VelocityParticleInitializer<Sprite>(-16, 16, -50, -100));
		particleSystem.addParticleInitializer(new AccelerationParticleInitializer<Sprite>(0, 150));
		particleSystem.addParticleInitializer(new RotationParticleInitializer<Sprite>(0.0f, 360.0f));
		// Particles live 3 s and fade from full to zero alpha between 1.25 s and 1.5 s of age.
		particleSystem.addParticleInitializer(new ExpireParticleInitializer<Sprite>(3.0f));
		particleSystem.addParticleModifier(new AlphaParticleModifier<Sprite>(1.25f, 1.5f, 1.0f, 0.0f));
		base.attachChild(particleSystem);
		
		activity.executeDelayed(0.5f, new GameActivity.DelayedAction() {
			@Override
			public void execute() {
				// Turning spawning off lets particles already emitted run on until they expire.
				particleSystem.setParticlesSpawnEnabled(false);
			}
		});
	}
}
