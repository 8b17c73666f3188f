/*
 * Shows a splash screen while GR.load and SR.load run: the menubackground.png strip along the
 * bottom, a centred "HOVERCRAFT" title with a shadow copy 2 units lower, and a randomly picked
 * tagline parked just past the right edge. The constructor immediately starts a GameStateLoader
 * whose createState runs both loads, sets the tagline scrolling left for 3 seconds, sleeps 3000 ms
 * and returns a MenuState. Unlike the pickers, this state creates its own background and four
 * fonts and frees them in dispose.
 */
package com.lordavik.hovercraft.gamestates;

import com.lordavik.andengine.Fonts;
import com.lordavik.andengine.GameActivity;
import com.lordavik.andengine.GameState;
import com.lordavik.andengine.GameStateLoader;
import com.lordavik.andengine.SpriteSource;
import com.lordavik.hovercraft.GR;
import com.lordavik.hovercraft.SR;

import java.io.IOException;
import java.util.Random;

import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.util.HorizontalAlign;

public class SplashState extends GameState {
	/**
	 * Taglines, of which one is shown per splash.
	 */
	private static final String[] MESSAGES = new String[] {
		"AWESOME, AWESOME TO THE MAX",
		"HOURS OF FUN",
		"ALSO TRY LOST GEOMETRY",
		"POWERED BY ANDENGINE",
		"PHYSICS BY BOX2D",
		"GRAPHICS BY KENNEY",
		"SAFETY NOT GUARANTEED",
		"PARKOUR!",
		"DE (WAIT FOR IT) LIGHTFUL",
		"WHEN ALL YOU'VE GOT IS WHAT YOU DON'T HAVE",
		"BOXES AND PROPELLERS",
		"LEAKS LIKE A SIEVE",
		"LEVEL DESIGN IS HARD",
		"SATISFACTION THAT IS HARD TO OVERSTATE",
		"SCV GOOD TO GO, SIR!",
		"NOW WITH ADDED SODIUM",
		"MAY CONTAIN TRACES OF BUGS",		
		"PICK UP THAT CAN!",
		"LOCKS AND KEYS",
		"I AM A BANANA!",
		"ENDORSED BY GARTH, ROSCOE AND KYLERAN TO",
		"BARELY ABLE TO CARRY THE WEIGHT OF IT'S OWN SWORD",
		"STAY A WHILE, STAY FOREVER!",
		"DARK ANGEL CHAPTER",
		"MIGHT CAUSE A RESONANCE CASCADE",
		"THE ENEMY'S GATE IS DOWN",
		"NO BIGGER THAN A WOMP-RAT",
		"LAST LEVEL IS IMPOSSIBLE"		
	};
	
	private static final Random RANDOM = new Random();
	final Scene scene = new Scene();
	final SpriteSource background;
	final Font titleFontShadow;
	final Font titleFontForeground;
	final Font messageFontShadow;
	final Font messageFontForeground;
	
	public SplashState(final GameActivity activity) {
		super(activity);
		background = new SpriteSource(activity, "menubackground.png", 320, 128);
		
		Sprite backgroundSprite = new Sprite(0, 0, background.region, activity.getVertexBufferObjectManager());
		backgroundSprite.setPosition(0, activity.getHeight() - backgroundSprite.getHeight());
		scene.attachChild(backgroundSprite);
		
		// Four fonts from the same file: the title at size 24 and the message at 12, each in a
		// shadow colour and in opaque white for the foreground.
		titleFontShadow = Fonts.load(activity, 256, 256, "PrStart.ttf", 24, 0xff708c8c);
		titleFontForeground = Fonts.load(activity, 256, 256, "PrStart.ttf", 24, 0xffffffff);
		messageFontShadow = Fonts.load(activity, 256, 256, "PrStart.ttf", 12, 0xff708c8c);
		messageFontForeground = Fonts.load(activity, 256, 256, "PrStart.ttf", 12, 0xffffffff);

		Text shadow = new Text(0, 0, titleFontShadow, "HOVERCRAFT", new TextOptions(HorizontalAlign.CENTER), vbom);
		Text foreground = new Text(0, 0, titleFontForeground, "HOVERCRAFT", new TextOptions(HorizontalAlign.CENTER), vbom);
		
		final float x = (activity.getWidth() - shadow.getWidth()) / 2.0f;
		final float y = (activity.getHeight() / 2.0f) - shadow.getHeight() * 1.2f;
		shadow.setPosition(x, y + 2);
		foreground.setPosition(x, y);
		
		scene.attachChild(shadow);
		scene.attachChild(foreground);
		
		// nextInt(length) gives an index from 0 to length - 1, so every entry can be chosen with
		// equal chance.
		final String message = MESSAGES[RANDOM.nextInt(MESSAGES.length)];
		final Text mShadow = new Text(0, 0, messageFontShadow, message, new TextOptions(HorizontalAlign.LEFT), vbom);
		final Text mForeground = new Text(0, 0, messageFontForeground, message, new TextOptions(HorizontalAlign.LEFT), vbom);
		
		// The starting x equals the screen width, so the tagline begins just off the right edge
		// and stays hidden until it moves; its y is 1.2 text heights above the bottom.
		final float mx = activity.getWidth();
		final float my = (activity.getHeight()) - mShadow.getHeight() * 1.2f;
		mShadow.setPosition(mx, my + 2);
		mForeground.setPosition(mx, my);

		scene.attachChild(mShadow);
		scene.attachChild(mForeground);

		scene.setBackground(new Background(0.67058825f, 0.9764706f, 1.0f));
		
		new GameStateLoader(activity, new GameStateLoader.StateCreator() {						
			@Override
			public GameState createState() {
				GR.load(activity);
				// An IOException from SR.load is only printed; loading continues and the menu
				// still opens.
				try {
					SR.load(activity);
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				// Each copy slides from the right edge to minus its own width over 3 seconds and
				// ends fully off the left; the foreground's target is 2 units further left.
				IEntityModifier m1 = new MoveXModifier(3, mx, -mShadow.getWidth());
				IEntityModifier m2 = new MoveXModifier(3, mx, -(mForeground.getWidth() + 2));
				mShadow.registerEntityModifier(m1);
				mForeground.registerEntityModifier(m2);
				// Keep the splash visible while the message scrolls across the screen.
				try {
					Thread.sleep(3000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return new MenuState(activity);
			}						
		}).execute();		
	}

	@Override
	public Scene getScene() {
		return scene;
	}

	@Override
	public void dispose() {
		// Unloads the four fonts and the background source that this state created in its
		// constructor.
		titleFontShadow.unload();
		titleFontForeground.unload();
		messageFontShadow.unload();
		messageFontForeground.unload();
		
		background.dispose();
	}
}
