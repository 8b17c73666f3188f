/*
 * Builds the settings screen: a centred header, three sliders for the particle, control and button
 * settings, and a back button. Both the device back key and the on-screen back button load the
 * menu, and the slider values are written to Settings only when the state is disposed.
 */
package com.lordavik.hovercraft.gamestates;

import com.lordavik.andengine.GameActivity;
import com.lordavik.andengine.GameState;
import com.lordavik.andengine.GameStateLoader;
import com.lordavik.andengine.Layout;
import com.lordavik.hovercraft.GR;
import com.lordavik.hovercraft.Settings;
import com.lordavik.hovercraft.ui.ConfigSlider;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;

public class ConfigState extends GameState {
	private final Scene scene;	
	
	private final ConfigSlider particles, controls, buttons;
	
	public ConfigState(final GameActivity base) {
		super(base);
		
		// Replaces any earlier back handler; MenuState later clears it again with null.
		base.setOnBackListener(new GameActivity.OnBackListener() {
			@Override
			public void onBack() {
				GameStateLoader.execute(base, MenuState.class);
			}
		});
		scene = new Scene();
		scene.setBackground(new Background(171f / 255f, 249f / 255f, 255f / 255f));
		
		final Text shadow = new Text(0, 0, GR.headerShadowFont, "SETTINGS", new TextOptions(HorizontalAlign.CENTER), vbom);
		final Text foreground = new Text(0, 0, GR.headerFont, "SETTINGS", new TextOptions(HorizontalAlign.CENTER), vbom);
		// Both texts share this x, computed from the shadow's width; the shadow sits 2 px lower so
		// it shows beneath the foreground.
		final float x = (base.getWidth() - shadow.getWidth()) / 2f;
		shadow.setPosition(x, 10);
		foreground.setPosition(x, 8);
		
		scene.setBackground(new Background(171f / 255f, 249f / 255f, 255f / 255f));
		final Sprite background = new Sprite(0, 0, GR.menuBackground.region, base.getVertexBufferObjectManager());
		background.setPosition(0, base.getHeight() - background.getHeight());
		scene.attachChild(background);
		scene.setTouchAreaBindingOnActionDownEnabled(true);		
		
		scene.attachChild(shadow);
		scene.attachChild(foreground);

		final ButtonSprite backButton = GR.backButtonFactory.create(new ButtonSprite.OnClickListener() {
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				GameStateLoader.execute(base, MenuState.class);
			}
		});
		backButton.setPosition(base.getWidth() - backButton.getWidth(), base.getHeight() - backButton.getHeight());
		scene.attachChild(backButton);
		// Registering the touch area is needed as well as attaching, or the button is drawn but
		// never receives taps.
		scene.registerTouchArea(backButton);		
		
		particles = new ConfigSlider(base, 0, Settings.particles);
		controls = new ConfigSlider(base, 1, Settings.controls);
		buttons = new ConfigSlider(base, 2, Settings.buttons);
		final float cx = Layout.getCenterH(base, controls.getBackground());
		// Splits the height left under the header and above the back button into four slots and
		// places the sliders in the first three, each centred in its slot. E.g. height 480, header
		// 40 and button 64: vSpace is (480 - 112) / 4 = 92, by is 94, and the sliders land at 94,
		// 186 and 278.
		final float vSpace = (base.getHeight() - (8 + shadow.getHeight() + backButton.getHeight())) / 4f;
		final float by = 8 + shadow.getHeight() + vSpace / 2f;
		particles.setPosition(cx, (0 * vSpace) + by);
		controls.setPosition(cx, (1 * vSpace) + by);
		buttons.setPosition(cx, (2 * vSpace) + by);
		scene.attachChild(particles);
		scene.attachChild(controls);
		scene.attachChild(buttons);
		// Only the thumbs are touch areas, so values change by dragging a thumb.
		scene.registerTouchArea(particles.getThumb());
		scene.registerTouchArea(controls.getThumb());
		scene.registerTouchArea(buttons.getThumb());		
	}
	
	@Override
	public Scene getScene() {
		return scene;
	}
	
	@Override
	public void dispose() {
		// Values are saved once, on disposal, rather than on each slider move, and this happens
		// before super.dispose.
		Settings.save(activity, particles.getValue(), controls.getValue(), buttons.getValue());
		super.dispose();
	}

}
