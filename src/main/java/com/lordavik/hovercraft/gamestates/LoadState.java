package com.lordavik.hovercraft.gamestates;

import com.lordavik.andengine.GameActivity;
import com.lordavik.andengine.GameState;
import com.lordavik.andengine.GameStateLoader;
import com.lordavik.andengine.Layout;
import com.lordavik.hovercraft.GR;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;

/**
 * Shows "LOADING" while the next state is built.
 */
public class LoadState extends GameState {
	private final Scene scene;
	
	public LoadState(final GameActivity base, final GameStateLoader.StateCreator nextStateCreator) {
		super(base);
		final Text message = Layout.centerText(base, new Text(0, 0, GR.headerFont, "LOADING", new TextOptions(HorizontalAlign.CENTER), vbom));
		
		scene = new Scene();
		setBackground(scene);
		scene.attachChild(message);
		
		final GameStateLoader loader = new GameStateLoader(base, nextStateCreator);
		// Loading starts on the scene's first update, which comes only once this state shows, so
		// the next state is always handed over after this one. Started from the constructor, a
		// quick creator could hand its state over first, and LOADING would then replace it.
		scene.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				scene.unregisterUpdateHandler(this);
				loader.execute();
			}

			@Override
			public void reset() {
			}
		});
	}
	
	@Override
	public Scene getScene() {
		return scene;
	}
}
