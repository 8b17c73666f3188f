/*
 * Builds the main menu and routes each button: play, time trial and settings hand a new state to
 * GameStateLoader, back finishes the activity, sign-out signs the player out, and leaderboards and
 * achievements open Play Games screens, signing in first when needed. While one of those screens
 * or a sign-in is pending, every button is disabled, and handleResult turns them back on. Settings
 * are loaded afresh each time the menu is built.
 */
package com.lordavik.hovercraft.gamestates;

import com.lordavik.andengine.GameActivity;
import com.lordavik.andengine.GameState;
import com.lordavik.andengine.GameStateLoader;
import com.lordavik.andengine.Layout;
import com.lordavik.android.GameHelper;
import com.lordavik.android.Log;
import com.lordavik.hovercraft.AchievementUtil;
import com.lordavik.hovercraft.GR;
import com.lordavik.hovercraft.HoverCraftActivity;
import com.lordavik.hovercraft.Settings;
import com.lordavik.hovercraft.persistent.ChapterInfo;
import com.lordavik.hovercraft.ui.MenuButtonFactory;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;

public class MenuState extends GameState {
	private Scene scene = new Scene();
	
	private final ButtonSprite signOut;
	private final ButtonSprite play;
	private final ButtonSprite playTimeTrial;
	private final ButtonSprite config;
	private final ButtonSprite stats;
	private final ButtonSprite achievements;
	
	private final Sprite background;
	private final ButtonSprite backButton;
	
	public MenuState(final GameActivity activity) {
		super(activity);
		scene.setBackground(new Background(171f / 255f, 249f / 255f, 255f / 255f));
		
		// Loaded on each construction of the menu, so values saved by the settings screen are
		// picked up when it returns here.
		Settings.load(activity);
		
		signOut = GR.menuButtonFactory.create(MenuButtonFactory.BUTTON_SIGNOUT, new ButtonSprite.OnClickListener() {
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,	float pTouchAreaLocalY) {
				Log.d("Clicked SignOut");
				activity.signOut();
			}
		});
	
		play = GR.menuButtonFactory.create(MenuButtonFactory.BUTTON_PLAY, new ButtonSprite.OnClickListener() {
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,	float pTouchAreaLocalY) {
				Log.d("Clicked PLAY");
				// The creator defers building the chapter picker until the loader runs it.
				final GameStateLoader loader = new GameStateLoader(activity, new GameStateLoader.StateCreator() {
					@Override
					public GameState createState() {
						return new PickChapterState(activity);
					}
				});
				loader.execute();
			}
		});

		// Only reachable once FIRST_DOWN is gotten; the check at the end of the constructor hides
		// it otherwise.
		playTimeTrial = GR.menuButtonFactory.create(MenuButtonFactory.BUTTON_TIMETRIAL, new ButtonSprite.OnClickListener() {
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,	float pTouchAreaLocalY) {
				Log.d("Clicked PLAY time trial");
				final GameStateLoader loader = new GameStateLoader(activity, new GameStateLoader.StateCreator() {
					@Override
					public GameState createState() {
						return new PickTimeTrialState(activity);
					}
				});
				loader.execute();
			}
		});

		config = GR.menuButtonFactory.create(MenuButtonFactory.BUTTON_SETTINGS, new ButtonSprite.OnClickListener() {
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,	float pTouchAreaLocalY) {
				Log.d("Clicked CONFIG");
				final GameStateLoader loader = new GameStateLoader(activity, new GameStateLoader.StateCreator() {
					@Override
					public GameState createState() {
						return new ConfigState(activity);
					}
				});
				loader.execute();
			}
		});

		stats = GR.menuButtonFactory.create(MenuButtonFactory.BUTTON_LEADERBOARDS, new ButtonSprite.OnClickListener() {
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,	float pTouchAreaLocalY) {
				Log.d("Clicked Leaderboards");
				// Disabling first keeps further menu taps from starting more requests while
				// sign-in or the leaderboard is pending. On failure the buttons come back at once
				// with a toast; on success they stay off until handleResult.
				disableButtons();
				if (activity.isSignedIn()) {
					showLeaderBoards();
				} else {
					Log.i("Not signed in");
					((HoverCraftActivity)activity).doSignIn(new GameHelper.GameHelperListener() {
						@Override
						public void onSignInSucceeded() {
							showLeaderBoards();
						}
						
						@Override
						public void onSignInFailed() {
							activity.toastOnUIThread("Failed to sign in to leaderboards!");
							enableButtons();
						}
					});
				}
			}
		});
		
		achievements = GR.menuButtonFactory.create(MenuButtonFactory.BUTTON_ACHIEVEMENTS, new ButtonSprite.OnClickListener() {
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,	float pTouchAreaLocalY) {
				Log.d("Clicked BUTTON_ACHIEVEMENTS");
				// Same pattern as leaderboards: disable, then show or sign in, and re-enable here
				// only on failure.
				disableButtons();
				if (activity.isSignedIn()) {
					showAchievements();
				} else {
					Log.i("Not signed in");
					((HoverCraftActivity)activity).doSignIn(new GameHelper.GameHelperListener() {
						@Override
						public void onSignInSucceeded() {
							showAchievements();
						}
						
						@Override
						public void onSignInFailed() {
							activity.toastOnUIThread("Failed to sign in to achievements!");
							enableButtons();
						}
					});
				}
			}
		});
		
		// Buttons form four rows: vSpacing splits the height minus half a button into four, and yb
		// offsets everything by half a button. E.g. height 480 and play height 80 give vSpacing
		// 110 and yb 40, so rows at 40, 150, 260 and 370.
		final float x = Layout.getCenterH(activity, play);
		Layout.getCenterV(activity, play);
		final float vSpacing = (activity.getHeight() - play.getHeight() / 2f) / 4f;
		final float yb = play.getHeight() / 2f;
		play.setPosition(x, (0 * vSpacing + yb));
		// Time trial sits on the play row, right of play by play's full width plus half its own
		// width.
		playTimeTrial.setPosition(x + play.getWidth() + playTimeTrial.getWidth() / 2f, (0 * vSpacing + yb));
		// Leaderboards and achievements share the second row, placed left and right of x using the
		// play and leaderboard widths.
		stats.setPosition(x + (-play.getWidth() / 2f + stats.getWidth() / 2f + stats.getWidth()), (1 * vSpacing + yb));
		achievements.setPosition(x + (play.getWidth() / 2f + stats.getWidth() / 2f), (1 * vSpacing + yb));
		config.setPosition(x, (2 * vSpacing + yb));
		signOut.setPosition(x, (3 * vSpacing + yb));
		
		background = new Sprite(0, 0, GR.menuBackground.region, activity.getVertexBufferObjectManager());
		background.setPosition(0, activity.getHeight() - background.getHeight());
		
		// The background is attached first, so the buttons draw over it.
		scene.attachChild(background);
		scene.attachChild(signOut);
		scene.attachChild(play);
		scene.attachChild(playTimeTrial);
		scene.attachChild(config);
		scene.attachChild(stats);
		scene.attachChild(achievements);
		
		scene.registerTouchArea(signOut);
		scene.registerTouchArea(config);
		scene.registerTouchArea(play);
		scene.registerTouchArea(playTimeTrial);
		scene.registerTouchArea(stats);
		scene.registerTouchArea(achievements);
		
		backButton = GR.backButtonFactory.create(new ButtonSprite.OnClickListener() {
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,	float pTouchAreaLocalY) {
				activity.finish();
			}
		});
		// Bottom-right corner, the same placement as the settings screen's back button.
		backButton.setPosition(activity.getWidth() - backButton.getWidth(), activity.getHeight() - backButton.getHeight());
		scene.attachChild(backButton);
		scene.registerTouchArea(backButton);

    	scene.setTouchAreaBindingOnActionDownEnabled(true);
		
		// Clears the back handler that other states install, such as ConfigState's redirect to the
		// menu.
		activity.setOnBackListener(null);
    	
    	// Constructed before AchievementUtil.Instance is read just below.
    	new AchievementUtil(activity);
    	
    	// Hide the play time trial button unless the player unlocked it...
    	if (!AchievementUtil.Instance.isGotten(AchievementUtil.FIRST_DOWN)) {
    		playTimeTrial.setVisible(false);
    		// The touch area is removed as well as hidden, so taps on the invisible button's spot
    		// do nothing.
    		scene.unregisterTouchArea(playTimeTrial);
    	}
	}
	
	private void disableButtons() {
		// Covers every button including back, so nothing in the menu reacts while an external
		// screen or sign-in is pending.
		setButtonEnabledState(false, signOut, play, playTimeTrial, stats, achievements, config, backButton);
	}

	private void enableButtons() {
		setButtonEnabledState(true, signOut, play, playTimeTrial, stats, achievements, config, backButton);
	}

	private void setButtonEnabledState(final boolean enabled ,final ButtonSprite... buttons) {
		for (final ButtonSprite button : buttons) {
			button.setEnabled(enabled);
		}
	}

	/**
	 * Submits the current score before opening the leaderboard, and both calls use the same client
	 * and leaderboard id.
	 */
	private void showLeaderBoards() {
		Log.i("Submitting score");
		final GoogleApiClient apiClient = activity.getApiClient();
		Games.Leaderboards.submitScore(apiClient, "LEADERBOARD_ID_PLACEHOLDER", ChapterInfo.getScore(activity));
		Log.i("Score submitted");
		activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(apiClient, "LEADERBOARD_ID_PLACEHOLDER"), 9002);
		Log.i("Showing leaderboard");
	}
	
	private void showAchievements() {
		final GoogleApiClient apiClient = activity.getApiClient();
		activity.startActivityForResult(Games.Achievements.getAchievementsIntent(apiClient), 0);
	}
	
	@Override
	public Scene getScene() {
		return scene;
	}

	@Override
	public void handleResult() {
		super.handleResult();
		// Re-enables the buttons that disableButtons turned off before a leaderboard or
		// achievements screen was launched.
		enableButtons();
	}
}
