/*
 * Static helper that plays a one-second exit effect on a sprite: it grows to four times its size,
 * tilts 45 degrees randomly left or right, fades out, and is then hidden.
 */
package com.lordavik.hovercraft.ui;

import java.util.Random;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;

public class SpriteAnimations {

	private static final Random RND = new Random();
	
	/**
	 * The private constructor keeps this a static-only holder.
	 */
	private SpriteAnimations() { }
	
	public static void wobbleOut(final Sprite sprite) {
		// All three modifiers last 1 s and run at the same time, and the scale starts from 1
		// whatever the sprite's current scale.
		ScaleModifier scaleModifier = new ScaleModifier(1.0f, 1.0f, 4.0f);
		// The rotation starts from 0, not from the sprite's current angle.
		RotationModifier rotateLeftModifier = new RotationModifier(1.0f, 0, RND.nextBoolean() ? 45 : -45);
		AlphaModifier alphaModifier = new AlphaModifier(1.0f, 1.0f, 0.0f);
		alphaModifier.addModifierListener(new IModifier.IModifierListener<IEntity>() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				sprite.setVisible(false);
			}
		});
		sprite.registerEntityModifier(rotateLeftModifier);
		sprite.registerEntityModifier(scaleModifier);
		sprite.registerEntityModifier(alphaModifier);
	}
}
