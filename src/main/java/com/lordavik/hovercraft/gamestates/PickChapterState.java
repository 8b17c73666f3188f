/*
 * Builds the chapter picker: a centred header drawn twice for a shadow, the menu backdrop, a back
 * button, and one numbered button per chapter from ChapterInfo.load, all kept in buttons for
 * disabling and disposal. Construction also records progress: any chapter whose isNext(completed)
 * holds is unlocked and saved before its button reads isUnlocked. A chapter tap hands a
 * PickLevelState for that chapter to GameStateLoader, and both the back button and the system back
 * load MenuState.
 */
package com.lordavik.hovercraft.gamestates;

import com.lordavik.andengine.GameActivity;
import com.lordavik.andengine.GameState;
import com.lordavik.andengine.GameStateLoader;
import com.lordavik.android.Log;
import com.lordavik.hovercraft.GR;
import com.lordavik.hovercraft.persistent.ChapterInfo;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;

public class PickChapterState extends GameState {
	private final Scene scene = new Scene();
	private final List<ButtonSprite> buttons = new ArrayList<ButtonSprite>();
	
	public PickChapterState(final GameActivity activity) {
		// Passes null as completed, so which chapter unlocks here rests on
		// ChapterInfo.isNext(null).
		this(activity, null);
	}
	
	public PickChapterState(final GameActivity activity, ChapterInfo completed) {
		super(activity);
		activity.setOnBackListener(new GameActivity.OnBackListener() {
			@Override
			public void onBack() {
				GameStateLoader.execute(activity, MenuState.class);
			}			
		});
		
		Text shadow = new Text(0, 0, GR.headerShadowFont, "PICK CHAPTER", new TextOptions(HorizontalAlign.CENTER), vbom);
		Text foreground = new Text(0, 0, GR.headerFont, "PICK CHAPTER", new TextOptions(HorizontalAlign.CENTER), vbom);
		final float x = (activity.getWidth() - shadow.getWidth()) / 2.0f;
		// The header sits 1.2 text heights above mid-screen, with the shadow 2 units lower; for a
		// 320-high screen and 24-high text, y is 160 - 28.8 = 131.2.
		final float y = (activity.getHeight() / 2.0f) - shadow.getHeight() * 1.2f;
		shadow.setPosition(x, y + 2);
		foreground.setPosition(x, y);
		
		scene.setBackground(new Background(0.67058825f, 0.9764706f, 1.0f));
		
		Sprite background = new Sprite(0, 0, GR.menuBackground.region, activity.getVertexBufferObjectManager());
		background.setPosition(0, activity.getHeight() - background.getHeight());
		scene.attachChild(background);
		
		// Keeps a touch that starts on a button bound to that button through its move and up
		// events.
		scene.setTouchAreaBindingOnActionDownEnabled(true);
		scene.attachChild(shadow);
		scene.attachChild(foreground);

		ButtonSprite backButton = GR.backButtonFactory.create(new ButtonSprite.OnClickListener() {		
			@Override
			public void onClick(ButtonSprite sender, float localX, float localY) {
				GameStateLoader.execute(activity, MenuState.class);
			}
		});
		backButton.setPosition(activity.getWidth() - backButton.getWidth(), activity.getHeight() - backButton.getHeight());
		scene.attachChild(backButton);
		scene.registerTouchArea(backButton);
		buttons.add(backButton);

		final List<ChapterInfo> chapters = ChapterInfo.load(activity);
		
		// Splits the width into chapters + 1 equal gaps and puts each button at a gap boundary;
		// with width 480 and three chapters each gap is 120, so after the 16-unit left shift the
		// buttons land at x = 104, 224 and 344.
		float horizontalSize = (activity.getWidth() / (chapters.size() + 1.0f));
		final float buttonY = activity.getHeight() - 80;
		
		for (int i = 0; i < chapters.size(); ++i) {
			final ChapterInfo chapterInfo = chapters.get(i);
			// Runs before setEnabled below, so a chapter unlocked now is clickable on this same
			// screen.
			if (chapterInfo.isNext(completed)) {
				chapterInfo.unlock();
				chapterInfo.save(activity);
			}
			
			float buttonX = -16 + ((i + 1) * horizontalSize);
			ButtonSprite button = GR.numberButtonFactory.create(i, new ButtonSprite.OnClickListener() {						
				@Override
				public void onClick(ButtonSprite sprite, float localX, float localY) {
					Log.d("Clicked Chapter %s", chapterInfo.getName());
					// Every button, the back button included, is disabled first, so further taps
					// are ignored while the level picker is being built.
					for (ButtonSprite bs : buttons) {
						bs.setEnabled(false);
					}
					GameStateLoader.execute(activity, new GameStateLoader.StateCreator() {					
						@Override
						public GameState createState() {
							return new PickLevelState(activity, chapterInfo);
						}
					});					
				}			
			});
			
			button.setPosition(buttonX, buttonY);
			button.setEnabled(chapterInfo.isUnlocked());
			
			scene.attachChild(button);
			scene.registerTouchArea(button);
			buttons.add(button);
		}
	}

	@Override
	public Scene getScene() {
		return scene;
	}

	@Override
	public void dispose() {
		scene.dispose();
		for(ButtonSprite button: buttons) {
			button.dispose();
		}
		super.dispose();
	}
}
