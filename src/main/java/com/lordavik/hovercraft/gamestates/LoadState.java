package com.lordavik.hovercraft.gamestates;

import com.lordavik.andengine.GameActivity;
import com.lordavik.andengine.GameState;
import com.lordavik.andengine.GameStateLoader;
import com.lordavik.andengine.Layout;
import com.lordavik.hovercraft.GR;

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
		// Loading starts from the constructor, after the scene holding the message is ready.
		loader.execute();
	}
	
	@Override
	public Scene getScene() {
		return scene;
	}
}
