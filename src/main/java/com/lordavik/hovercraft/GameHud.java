/*
 * Builds and runs the in-level heads-up display: a control pad attached to the game scene, fuel
 * and time gauges, a centered message with a shadow, restart and menu buttons, a screen fader, and
 * three dialogs for pause, success and failure. The owner feeds frame time through update and
 * polls isTimeUp, isOutOfFuel and getControlState, while enable starts the gauges and unlocks the
 * buttons. Showing any dialog freezes the scene and clears isActive, so button clicks are ignored
 * until resume or enable sets it back. Dialog results and level ends hand off to GameStateLoader,
 * which reloads the level or opens a picker state.
 */
package com.lordavik.hovercraft;

import com.badlogic.gdx.math.Vector2;
import com.lordavik.andengine.GameActivity;
import com.lordavik.andengine.GameState;
import com.lordavik.andengine.GameStateLoader;
import com.lordavik.andengine.Layout;
import com.lordavik.hovercraft.gamestates.GamePlayState;
import com.lordavik.hovercraft.gamestates.PickChapterState;
import com.lordavik.hovercraft.gamestates.PickLevelState;
import com.lordavik.hovercraft.gamestates.PickTimeTrialState;
import com.lordavik.hovercraft.hudelements.ControlPad;
import com.lordavik.hovercraft.hudelements.Fuel;
import com.lordavik.hovercraft.hudelements.Time;
import com.lordavik.hovercraft.persistent.ChapterInfo;
import com.lordavik.hovercraft.ui.DialogBase;
import com.lordavik.hovercraft.ui.ScreenFader;
import com.lordavik.hovercraft.ui.dialogs.FailureDialog;
import com.lordavik.hovercraft.ui.dialogs.LevelSuccessDialog;
import com.lordavik.hovercraft.ui.dialogs.PauseDialog;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.andengine.util.color.Color;

public class GameHud extends HUD {
	/**
	 * Gates both HUD buttons; false until enable, and reset to false whenever showDialog opens a
	 * dialog.
	 */
	private boolean isActive = false;
	private final GameActivity activity;
	private final Scene scene;
	private final Level level;
	
	private final ScreenFader fader;
	private final ControlPad controlPad;
	private final Fuel fuel;
	private final Time time;
	private final Text message;
	private final Text messageShadow;

	private final ButtonSprite restart;
	private final ButtonSprite showDialog;
	
	private final PauseDialog pauseDialog;
	private final LevelSuccessDialog levelSuccessDialog;
	private final FailureDialog failureDialog;
	
	/**
	 * engineConfiguration goes straight to ControlPad, and the fuel and time gauges start from the
	 * level's allotted amounts. The control pad attaches to the scene, while gauges, text and
	 * buttons attach to this HUD.
	 */
	public GameHud(final GameActivity activity, Scene scene, final Level level, int engineConfiguration) {
		this.activity = activity;
		this.scene = scene;
		this.level = level;
		
		fader = new ScreenFader(activity, Color.WHITE);
		controlPad = new ControlPad(activity, engineConfiguration, level);
		fuel = new Fuel(activity, level.properties.allottedFuel);
		time = new Time(activity, level.properties.allottedTime);
		
		// Each text is created with room for 16 characters.
		message = new Text(0, 0, GR.headerFont, "", 16, activity.getVertexBufferObjectManager());
		messageShadow = new Text(0, 0, GR.headerShadowFont, "", 16, activity.getVertexBufferObjectManager());
		
		// Starts hidden; showMessage fills and reveals both texts.
		hideMessage();
		
		// The shadow is attached first so the main text draws on top of it.
		this.attachChild(messageShadow);
		this.attachChild(message);
		
		controlPad.attach(scene);
		time.attach(this);
		fuel.attach(this);
		
		restart = GR.dialogButtonFactory.create(0, 0, 0, new ButtonSprite.OnClickListener() {
			@Override
			public void onClick(ButtonSprite sender, float localX, float localY) {
				// Clicks are ignored while a dialog is open or before enable; otherwise SR.stopAll
				// runs and the level is reloaded into a new play state.
				if (isActive) {
					SR.stopAll();
					GameStateLoader.execute(activity, new GameStateLoader.StateCreator() {
						@Override public GameState createState() {
							Level reloadedLevel = LevelLoader.reload(activity, level);
							return new GamePlayState(activity, reloadedLevel);
						}});
				}
			}
		});
		showDialog = GR.dialogButtonFactory.create(3, 0, 0, new ButtonSprite.OnClickListener() {
			@Override
			public void onClick(ButtonSprite sender, float localX, float localY) {
				if (isActive) {
					handleOnBack();
				}
			}
		});
		
		restart.setAlpha(0.5f);
		showDialog.setAlpha(0.5f);

		// Buttons sit right-aligned at y 2 with 2-pixel gaps: with width 320 and 32-wide buttons,
		// restart spans 252 to 284 and showDialog 286 to 318.
		restart.setPosition(activity.getWidth() - (4 + 2 * restart.getWidth()), 2);
		showDialog.setPosition(activity.getWidth() - (2 + restart.getWidth()), 2);		
		
		attachChild(restart);
		attachChild(showDialog);

		registerTouchArea(restart);
		registerTouchArea(showDialog);

		// Attached after the buttons so the fader draws over every other HUD child.
		attachChild(fader);

		pauseDialog = buildPauseDialog(activity, level);

		levelSuccessDialog = buildLevelSuccessDialog(activity, level);

		failureDialog = buildFailureDialog(activity, level);
	}

	private PauseDialog buildPauseDialog(final GameActivity activity,
			final Level level) {
		return new PauseDialog(activity, this, new DialogBase.OnResultListener() {
			@Override
			public void onResult(int result) {
				// Restart reloads the level, resume undoes what showDialog froze, and quit returns
				// to the matching picker.
				switch (result) {
				case PauseDialog.ACTION_RESTART:
					GameStateLoader.execute(activity, new GameStateLoader.StateCreator() {
						@Override public GameState createState() {
							Level reloadedLevel = LevelLoader.reload(activity, level);
							return new GamePlayState(activity, reloadedLevel);
						}});
					break;
				case PauseDialog.ACTION_RESUME:
					// Only resume lifts the freeze here; restart and quit leave the scene frozen
					// and hand off to GameStateLoader instead.
					scene.setIgnoreUpdate(false);
					isActive = true;
					break;
				case PauseDialog.ACTION_QUIT:
					GameStateLoader.execute(activity, new GameStateLoader.StateCreator() {
						@Override public GameState createState() {
							return level.isTimeTrial() ? new PickTimeTrialState(activity) : new PickLevelState(activity, level.levelinfo.getChapter());
						}});
					break;
				}
			}
		});
	}

	private FailureDialog buildFailureDialog(final GameActivity activity,
			final Level level) {
		return new FailureDialog(activity, this, new DialogBase.OnResultListener() {
			@Override
			public void onResult(int result) {
				// Retry restarts and quit returns to the picker; any other result does nothing.
				switch (result) {
				case FailureDialog.ACTION_RETRY:
					GameStateLoader.execute(activity, new GameStateLoader.StateCreator() {
						@Override public GameState createState() {
							Level reloadedLevel = LevelLoader.reload(activity, level);
							return new GamePlayState(activity, reloadedLevel);
						}});
					break;
				case FailureDialog.ACTION_QUIT:
					GameStateLoader.execute(activity, new GameStateLoader.StateCreator() {
						@Override public GameState createState() {
							return !level.isTimeTrial() ? new PickLevelState(activity, level.levelinfo.getChapter()) : new PickTimeTrialState(activity);
						}});
					break;
				}
			}
		});
	}

	private LevelSuccessDialog buildLevelSuccessDialog(
			final GameActivity activity, final Level level) {
		return new LevelSuccessDialog(activity, this, new DialogBase.OnResultListener() {
			@Override
			public void onResult(int result) {
				// Next saves progress before leaving. Quit leaves without saving.
				switch (result) {
				case LevelSuccessDialog.ACTION_NEXT:
					GameStateLoader.execute(activity, new GameStateLoader.StateCreator() {
						@Override public GameState createState() {
							GameState state;
							if (level.isTimeTrial()) {
								// Time trials save their own record and return to the time-trial
								// picker without touching the leaderboard.
								level.timeTrialLevelinfo.save(activity);
								state = new PickTimeTrialState(activity);
							} else {
								level.levelinfo.save(activity);
								
								// The total score is recomputed after saving; it is submitted only
								// when it beats the cached HoverCraftActivity.score and the player
								// is signed in, and the cache is raised first so the same total is
								// not sent twice.
								long newScore = ChapterInfo.getScore(activity);
								if (newScore > HoverCraftActivity.score && activity.isSignedIn()) {
									HoverCraftActivity.score = newScore;
									GoogleApiClient apiClient = activity.getApiClient();
									Games.Leaderboards.submitScore(apiClient, "LEADERBOARD_ID_PLACEHOLDER", newScore);
								}
								
								// A chapter finale leads to the chapter picker; any other level
								// returns to its chapter's level picker, passed the finished level
								// info.
								state = !level.levelinfo.isChapterFinale() ? new PickLevelState(activity, level.levelinfo.getChapter(), level.levelinfo) : new PickChapterState(activity, level.levelinfo.getChapter());
							}
							return state;
						}});
					break;
				case LevelSuccessDialog.ACTION_QUIT:
					GameStateLoader.execute(activity, new GameStateLoader.StateCreator() {
						@Override public GameState createState() {
							return level.isTimeTrial() ? new PickTimeTrialState(activity) : new PickLevelState(activity, level.levelinfo.getChapter());
						}});
					break;
				}
			}
		});
	}
	
	/**
	 * Fuel use is driven by the current control-pad state, so each frame's burn depends on which
	 * controls are held.
	 */
	public void update(float elapsed) {
		time.update(elapsed);
		fuel.update(elapsed, controlPad.getControlState());
	}
	
	public int getControlState() {
		return controlPad.getControlState();
	}
	
	public void enable() {
		time.enable();
		fuel.enable();
		this.isActive = true;
	}
	
	public boolean isTimeUp() {
		return time.isUp();
	}
	
	public boolean isOutOfFuel() {
		return fuel.isOut();
	}

	public void showMessage(String message) {
		this.message.setText(message);
		this.messageShadow.setText(message);
		this.message.setVisible(true);
		this.messageShadow.setVisible(true);
		
		Layout.centerText(activity, this.message);
		Layout.centerText(activity, this.messageShadow, 0, 2);
	}

	public void hideMessage() {
		message.setVisible(false);
		messageShadow.setVisible(false);
	}

	/**
	 * Rates the total elapsed time against the level's rating limits; showLevelSuccessDialog
	 * treats results 1 to 3 as achievement tiers.
	 */
	private int getRating() {
		return level.properties.ratingLimits.rate(time.getTotalElapsed());
	}
	
	/**
	 * Freezes scene updates and disables the HUD buttons before showing; resume in the pause
	 * dialog reverses both.
	 */
	private void showDialog(DialogBase dialog, Object state) {
		scene.setIgnoreUpdate(true);
		isActive = false;
		dialog.show(state);
	}

	public void showLevelSuccessDialog() {
		// SR.stopAll runs on every call, even when the dialog is already up.
		SR.stopAll();
			
		// Guards against repeated calls while the dialog is open, so results and achievements are
		// recorded once per showing.
		if (!levelSuccessDialog.isShowing()) {
			int rating = getRating();

			if (level.isTimeTrial()) {
				// In a time trial the run counts as a success only if the recorded time beats the
				// saved one; otherwise the failure dialog shows the time difference.
				level.timeTrialLevelinfo.setLastTime(time.getTotalElapsed());
				
				if (level.timeTrialLevelinfo.isFaster()) {
					showDialog(levelSuccessDialog, level);
				} else {
					showFailureDialog(level.timeTrialLevelinfo.getDeltaString());
				}
			} else {
				// Normal levels always reach the success dialog; the rating comes from elapsed
				// time and the score from remaining time and fuel.
				level.levelinfo.setRating(rating);
				level.levelinfo.setScore(time.getRemaining(), fuel.getRemaining());
				showDialog(levelSuccessDialog, level);
				// Achievements are cumulative: rating 2 unlocks NOT_BAD and GETTING_THERE, rating
				// 3 all three; ratings outside 1 to 3 unlock none.
				if (rating == 1)
					AchievementUtil.Instance.unlock(AchievementUtil.NOT_BAD);
				if (rating == 2) {
					AchievementUtil.Instance.unlock(AchievementUtil.NOT_BAD);
					AchievementUtil.Instance.unlock(AchievementUtil.GETTING_THERE);
				}
				if (rating == 3) {
					AchievementUtil.Instance.unlock(AchievementUtil.NOT_BAD);
					AchievementUtil.Instance.unlock(AchievementUtil.GETTING_THERE);
					AchievementUtil.Instance.unlock(AchievementUtil.PERFECTION);
				}
			}
		}
	}
	
	public void showFailureDialog(String message) {
		SR.stopAll();

		// A failure dialog already on screen keeps its first message.
		if (!failureDialog.isShowing()) {
			showDialog(failureDialog, message);
		}
	}

	public void setFadeAlpha(float alpha) {
		fader.setAlpha(alpha);
	}
	
	public void handleOnBack() {
		SR.stopAll();
		
		// A second back press on the pause dialog exits the activity. On the result dialogs, back
		// acts as next or retry.
		if (pauseDialog.isShowing()) {
			activity.finish();
		} else if(levelSuccessDialog.isShowing()) {
			levelSuccessDialog.hide(LevelSuccessDialog.ACTION_NEXT);
		} else if(failureDialog.isShowing()) {
			failureDialog.hide(FailureDialog.ACTION_RETRY);
		} else {
			// With no dialog open, back opens the pause dialog and freezes the scene.
			showDialog(pauseDialog, null);
		}
	}

	public void setTargetPosition(Vector2 position) {
		controlPad.setTargetPosition(position);
	}

	public boolean refuel(float elapsed) {
		return fuel.refuel(elapsed);
	}

	public void activityPause() {
		SR.stopAll();
		
		// Pausing the activity opens the pause dialog only when no dialog is up, so a pending
		// success or failure result is not replaced.
		if (!pauseDialog.isShowing() && !levelSuccessDialog.isShowing() && !failureDialog.isShowing()) {
			showDialog(pauseDialog, null);
		}
	}
	
	/**
	 * Frees the texts, gauges, dialogs and buttons that this HUD created.
	 */
	public void unload() {
		message.dispose();
		messageShadow.dispose();
		time.unload();
		fuel.unload();
		pauseDialog.unload();
		levelSuccessDialog.unload();
		failureDialog.unload();
		restart.dispose();
		showDialog.dispose();
	}
	
	public boolean isCompassPressed() {
		return controlPad.isCompassPressed();
	}

	public boolean isFuelEmpty() {
		return fuel.isEmpty();
	}
}
