/*
 * Hosts one level in play: it owns the scene and a fixed-step physics world, hands both to the
 * level, and tears them down together. Pausing and disposal are forwarded to the level.
 */
package com.lordavik.hovercraft.gamestates;

import com.badlogic.gdx.math.Vector2;
import com.lordavik.andengine.GameActivity;
import com.lordavik.andengine.GameState;
import com.lordavik.android.Log;
import com.lordavik.hovercraft.AchievementUtil;
import com.lordavik.hovercraft.Level;
import com.lordavik.hovercraft.ui.Clouds;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.batch.SpriteBatch;
import org.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class GamePlayState extends GameState {
	private final Scene scene = new Scene();
	// a quarter of earth's gravity
	private final PhysicsWorld physicsWorld = new FixedStepPhysicsWorld(60, new Vector2(0, 2.4516625f), true, 4, 4);
	private final Level level;
	
	private final SpriteBatch clouds;
	
	public GamePlayState(final GameActivity activity, final Level levelDefinition) {
		super(activity);
		this.level = levelDefinition;
		scene.setTouchAreaBindingOnActionDownEnabled(true);
		setBackground(scene);
		clouds = Clouds.buildClouds(activity);
		// Clouds are attached before the level fills the scene, so they draw beneath the level's
		// entities.
		scene.attachChild(clouds);
		levelDefinition.initialize(activity, scene, physicsWorld);
		
		// Reaching chapter index 2 or 5 outside time trial unlocks an achievement as soon as the
		// level is built.
		if (!levelDefinition.isTimeTrial()) {
			if (levelDefinition.levelinfo.getChapter().getIndex() == 2) {
				AchievementUtil.Instance.unlock(AchievementUtil.HEAVY_DUTY);
			}
			if (levelDefinition.levelinfo.getChapter().getIndex() == 5) {
				AchievementUtil.Instance.unlock(AchievementUtil.NO_INERTIA);
			}
		}
	}
	
	@Override
	public Scene getScene() {
		return scene;
	}
	
	@Override
	public void dispose() {
		// Scene and world are disposed first, then the level unloads its own data.
		scene.dispose();
		physicsWorld.dispose();
		level.unload();
		super.dispose();
	}
	
	@Override
	public void pause() {
		Log.i("pause");
		level.activityPause();
	}

}
