/*
 * Builds the level picker for one chapter: a "PICK LEVEL" header at mid-screen, the chapter name
 * near the top, the menu backdrop, a back button, and a numbered button per level from
 * LevelInfo.load, each with one small star per rating point beneath it. As in the chapter picker,
 * whichever level isNext(completed) picks is unlocked and saved before buttons are enabled from
 * isUnlocked. A level tap disables all buttons and asks GameStateLoader for a GamePlayState over
 * the level LevelLoader builds, and both back paths return to PickChapterState.
 */
package com.lordavik.hovercraft.gamestates;

import com.lordavik.andengine.GameActivity;
import com.lordavik.andengine.GameState;
import com.lordavik.andengine.GameStateLoader;
import com.lordavik.android.Log;
import com.lordavik.hovercraft.GR;
import com.lordavik.hovercraft.Level;
import com.lordavik.hovercraft.LevelLoader;
import com.lordavik.hovercraft.persistent.ChapterInfo;
import com.lordavik.hovercraft.persistent.LevelInfo;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;

public class PickLevelState extends GameState {
	private final Scene scene = new Scene();
	private final List<ButtonSprite> buttons = new ArrayList<ButtonSprite>();
	
	public PickLevelState(final GameActivity activity, final ChapterInfo chapterInfo) {
		this(activity, chapterInfo, null);
	}

	public PickLevelState(final GameActivity activity, final ChapterInfo chapterInfo, LevelInfo completed) {
		super(activity);
		activity.setOnBackListener(new GameActivity.OnBackListener() {
			@Override
			public void onBack() {
				GameStateLoader.execute(activity, PickChapterState.class);
			}			
		});

		Text pickShadow = new Text(0, 0, GR.headerShadowFont, "PICK LEVEL", new TextOptions(HorizontalAlign.CENTER), vbom);
		Text pickForeground = new Text(0, 0, GR.headerFont, "PICK LEVEL", new TextOptions(HorizontalAlign.CENTER), vbom);
		Text chapterShadow = new Text(0, 0, GR.headerShadowFont, chapterInfo.getName(), new TextOptions(HorizontalAlign.CENTER), vbom);
		Text chapterForeground = new Text(0, 0, GR.headerFont, chapterInfo.getName(), new TextOptions(HorizontalAlign.CENTER), vbom);
		
		final float pickX = (activity.getWidth() - pickShadow.getWidth()) / 2.0f;
		final float pickY = (activity.getHeight() / 2.0f) - pickShadow.getHeight() * 1.2f;
		final float chapterX = (activity.getWidth() - chapterShadow.getWidth()) / 2.0f;
		// The chapter name sits one text height below the top edge, with its shadow again 2 units
		// lower.
		final float chapterY = 0 + chapterShadow.getHeight();
		
		pickShadow.setPosition(pickX, pickY + 2);
		pickForeground.setPosition(pickX, pickY);
		chapterShadow.setPosition(chapterX, chapterY + 2);
		chapterForeground.setPosition(chapterX, chapterY);
		
		scene.setBackground(new Background(0.67058825f, 0.9764706f, 1.0f));
		
		Sprite background = new Sprite(0, 0, GR.menuBackground.region, activity.getVertexBufferObjectManager());
		background.setPosition(0, activity.getHeight() - background.getHeight());
		scene.attachChild(background);
		
		scene.setTouchAreaBindingOnActionDownEnabled(true);
		scene.attachChild(pickShadow);
		scene.attachChild(pickForeground);
		scene.attachChild(chapterShadow);
		scene.attachChild(chapterForeground);
		
		ButtonSprite backButton = GR.backButtonFactory.create(new ButtonSprite.OnClickListener() {		
			@Override
			public void onClick(ButtonSprite sender, float localX, float localY) {
				GameStateLoader.execute(activity, PickChapterState.class);
			}
		});
		backButton.setPosition(activity.getWidth() - backButton.getWidth(), activity.getHeight() - backButton.getHeight());
		scene.attachChild(backButton);
		scene.registerTouchArea(backButton);
		buttons.add(backButton);
		
		final List<LevelInfo> levels = LevelInfo.load(chapterInfo, activity); 
		
		float horizontalSize = (activity.getWidth() / (levels.size() + 1.0f));
		// Buttons sit 80 units above the bottom edge, spaced by horizontalSize in the same way as
		// the chapter picker.
		final float buttonY = activity.getHeight() - 80;
		
		for (int i = 0; i < levels.size(); ++i) {
			final LevelInfo levelInfo = levels.get(i);
			// Logs the saved state before any unlock below; the second log, after it, shows
			// whether this visit's completion changed it.
			Log.i("Adding Level %d (%s)", levelInfo.getIndex(), levelInfo.isUnlocked() ? "Unlocked" : "Locked");
			// Unlocking comes before setEnabled, so the newly opened level is clickable on this
			// screen.
			if (levelInfo.isNext(completed)) {
				levelInfo.unlock();
				levelInfo.save(activity);
			}
			
			float buttonX = -16 + ((i + 1) * horizontalSize);
			ButtonSprite button = GR.numberButtonFactory.create(i, new ButtonSprite.OnClickListener() {						
				@Override
				public void onClick(ButtonSprite sprite, float localX, float localY) {
					Log.d("Clicked level %s", levelInfo.getName());
					for (ButtonSprite bs : buttons) {
						bs.setEnabled(false);
					}
					GameStateLoader.execute(activity, new GameStateLoader.StateCreator() {					
						@Override
						public GameState createState() {
							// The chapter LevelInfo goes in the second slot and the time-trial
							// slot stays null; PickTimeTrialState fills them the other way round.
							Level level = LevelLoader.load(activity, levelInfo, null);
							return new GamePlayState(activity, level);
						}
					});					
				}			
			});
			button.setPosition(buttonX, buttonY);
			Log.i("Setting enabled for Level %d (%s)", levelInfo.getIndex(), levelInfo.isUnlocked() ? "Unlocked" : "Locked");
			button.setEnabled(levelInfo.isUnlocked());
			scene.attachChild(button);
			scene.registerTouchArea(button);
			buttons.add(button);
			
			int rating = levelInfo.getRating();
			// Stars are spaced bw apart, starting bw left of the button's x, just under its centre
			// line; with a 64-wide button bw is 0.55 × 32 = 17.6, so a rating of 3 puts stars at
			// buttonX - 17.6, buttonX and buttonX + 17.6.
			float bw = (0.55f * (button.getWidth() / 2.0f));
			for(int r = 0; r < rating; ++r) {
				Sprite star = GR.starFactory.createEnabled(0, 0);				
				star.setPosition(buttonX - bw + r * bw, button.getHeight() / 2.0f + buttonY + star.getHeight() * 0.15f);
				// Scaling to a quarter about the star's own centre shrinks it in place rather than
				// toward its top-left corner.
				star.setScaleCenter(star.getWidth() / 2.0f, star.getHeight() / 2.0f);
				star.setScale(0.25f);
				scene.attachChild(star);
			}
		}
	}

	@Override
	public Scene getScene() {
		return scene;
	}

	@Override
	public void dispose() {
		for(ButtonSprite button: buttons) {
			button.dispose();
		}
		scene.dispose();
		super.dispose();
	}
}
