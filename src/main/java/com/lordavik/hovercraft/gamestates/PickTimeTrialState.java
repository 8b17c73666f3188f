/*
 * Builds the time-trial picker: a header at the top, the menu backdrop, a back button, and for
 * each trial from TimeTrialLevelInfo.load a best-time label, a numbered play button and a
 * leaderboard button stacked in one column. A trial's two buttons are enabled only once the
 * achievement at the same index in UNLOCK_TRIGGER is gotten. Play builds a GamePlayState through
 * GameStateLoader. The leaderboard path signs in if needed, submits the best time and opens the
 * Google Play Games leaderboard screen, and the buttons it disabled come back through
 * enableButtons.
 */
package com.lordavik.hovercraft.gamestates;

import com.lordavik.andengine.GameActivity;
import com.lordavik.andengine.GameState;
import com.lordavik.andengine.GameStateLoader;
import com.lordavik.android.GameHelper;
import com.lordavik.android.Log;
import com.lordavik.hovercraft.AchievementUtil;
import com.lordavik.hovercraft.GR;
import com.lordavik.hovercraft.HoverCraftActivity;
import com.lordavik.hovercraft.Level;
import com.lordavik.hovercraft.LevelLoader;
import com.lordavik.hovercraft.persistent.TimeTrialLevelInfo;
import com.lordavik.hovercraft.ui.MenuButtonFactory;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;

public class PickTimeTrialState extends GameState {
	private final Scene scene = new Scene();
	private final List<ButtonSprite> buttons = new ArrayList<ButtonSprite>();
	/**
	 * Holds the achievement that unlocks each trial, indexed by the trial's position in the loaded
	 * list; both the construction loop and enableButtons read it.
	 */
	private final String[] UNLOCK_TRIGGER = new String[] {
			AchievementUtil.FIRST_DOWN, AchievementUtil.NOT_BAD, AchievementUtil.GETTING_THERE
	};

	public PickTimeTrialState(final GameActivity activity) {
		super(activity);
		activity.setOnBackListener(new GameActivity.OnBackListener() {
			@Override
			public void onBack() {
				GameStateLoader.execute(activity, MenuState.class);
			}
		});

		Text pickShadow = new Text(0, 0, GR.headerShadowFont, "PICK TIME TRIAL", new TextOptions(HorizontalAlign.CENTER), vbom);
		Text pickForeground = new Text(0, 0, GR.headerFont, "PICK TIME TRIAL", new TextOptions(HorizontalAlign.CENTER), vbom);

		final float pickX = (activity.getWidth() - pickShadow.getWidth()) / 2.0f;
		final float pickY = 0 + pickShadow.getHeight();

		pickShadow.setPosition(pickX, pickY + 2);
		pickForeground.setPosition(pickX, pickY);

		scene.setBackground(new Background(0.67058825f, 0.9764706f, 1.0f));

		Sprite background = new Sprite(0, 0, GR.menuBackground.region, activity.getVertexBufferObjectManager());
		background.setPosition(0, activity.getHeight() - background.getHeight());
		scene.attachChild(background);

		scene.setTouchAreaBindingOnActionDownEnabled(true);
		scene.attachChild(pickShadow);
		scene.attachChild(pickForeground);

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

		int totalUnlocked = 0;

		final List<TimeTrialLevelInfo> levels = TimeTrialLevelInfo.load(activity);

		float horizontalSize = (activity.getWidth() / (levels.size() + 1.0f));
		// Unlike the other pickers, this row sits near mid-screen: play buttons start 32 units
		// above the middle, with the time label above them and the leaderboard button below.
		final float buttonY = (activity.getHeight() / 2.0f) - 32;

		for (int i = 0; i < levels.size(); ++i) {
			final TimeTrialLevelInfo levelInfo = levels.get(i);

			float buttonX = -16 + ((i + 1) * horizontalSize);

			ButtonSprite levelButton = GR.numberButtonFactory.create(i, new ButtonSprite.OnClickListener() {
				@Override
				public void onClick(ButtonSprite sprite, float localX, float localY) {
					for (ButtonSprite bs : buttons) {
						bs.setEnabled(false);
					}
					GameStateLoader.execute(activity, new GameStateLoader.StateCreator() {
						@Override
						public GameState createState() {
							Level level = LevelLoader.load(activity, null, levelInfo);
							return new GamePlayState(activity, level);
						}
					});
				}
			});
			ButtonSprite leaderboardButton = GR.menuButtonFactory.create(MenuButtonFactory.BUTTON_LEADERBOARDS, new ButtonSprite.OnClickListener() {
				@Override
				public void onClick(ButtonSprite sprite, float localX, float localY) {
					// All buttons stay disabled until the leaderboard screen returns or sign-in
					// fails, so repeated taps cannot start several sign-ins.
					for (ButtonSprite bs : buttons)
						bs.setEnabled(false);

					// The board is chosen by levelInfo.getIndex(), not by the loop position, so
					// that index must lie inside TIMETRIAL_LEADERBOARDS.
					final String boardId = AchievementUtil.TIMETRIAL_LEADERBOARDS[levelInfo.getIndex()];
					if (activity.isSignedIn()) {
						showLeaderBoards(boardId, levelInfo);
					} else {
						Log.i("Not signed in");
						((HoverCraftActivity)activity).doSignIn(new GameHelper.GameHelperListener() {
							@Override
							public void onSignInSucceeded() {
								showLeaderBoards(boardId, levelInfo);
							}

							@Override
							public void onSignInFailed() {
								activity.toastOnUIThread("Failed to sign in to leaderboards!");
								// No leaderboard screen opens on failure, so the buttons are
								// restored here directly.
								enableButtons();
							}
						});
					}
				}
			});

			// The label holds at most 5 characters and is centred over the button by half the
			// width difference, then lifted 1.25 text heights above it; a 64-wide button and
			// 40-wide text give an x offset of 12.
			Text timeText = new Text(0, 0, GR.numbersFont, levelInfo.getBestTimeAsString(), 5, new TextOptions(HorizontalAlign.RIGHT), activity.getVertexBufferObjectManager());
			timeText.setPosition(((levelButton.getWidth() - timeText.getWidth()) / 2.0f) + buttonX, buttonY - timeText.getHeight() * 1.25f);
			levelButton.setPosition(buttonX, buttonY);
			leaderboardButton.setPosition(buttonX, buttonY + levelButton.getHeight() * 1.25f);

			scene.attachChild(timeText);
			scene.attachChild(levelButton);
			scene.attachChild(leaderboardButton);
			scene.registerTouchArea(levelButton);
			scene.registerTouchArea(leaderboardButton);

			buttons.add(levelButton);
			buttons.add(leaderboardButton);

			// UNLOCK_TRIGGER is indexed by i, so more than three trials would throw
			// ArrayIndexOutOfBoundsException here.
			levelButton.setEnabled(AchievementUtil.Instance.isGotten(UNLOCK_TRIGGER[i]));
			leaderboardButton.setEnabled(AchievementUtil.Instance.isGotten(UNLOCK_TRIGGER[i]));
			totalUnlocked += AchievementUtil.Instance.isGotten(UNLOCK_TRIGGER[i]) ? 1 : 0;
		}

		// The hint sprite is anchored to the bottom edge and shows only while at least one trial
		// is locked.
		if (totalUnlocked < levels.size()) {
			Sprite info = new Sprite(0, 0, GR.timetrialsInfo.region, activity.getVertexBufferObjectManager());
			info.setPosition(0, activity.getHeight() - info.getHeight());
			scene.attachChild(info);
		}
	}

	private void showLeaderBoards(final String boardId, final TimeTrialLevelInfo levelInfo) {
		Log.i("Submitting score");
		GoogleApiClient apiClient = activity.getApiClient();

		long score = levelInfo.getBestTime();
		Log.i("score=" + score);
		// A best time of zero or below is not submitted, but the leaderboard still opens.
		if (score > 0) {
			Games.Leaderboards.submitScore(apiClient, boardId, score);
			Log.i("Score submitted");
		}

		int RC_UNUSED = 9002;
		// Opening through startActivityForResult with request code 9002 makes the leaderboard
		// screen report back to this activity when it closes.
		activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(apiClient, boardId), RC_UNUSED);
		Log.i("Showing leaderboard");
	}

	@Override
	public Scene getScene() {
		return scene;
	}

	@Override
	public void dispose() {
		for(ButtonSprite button: buttons)
			button.dispose();
		scene.dispose();
		super.dispose();
	}

	@Override
	public void handleResult() {
		super.handleResult();

		// Restores the buttons using the same achievement rule as construction, so trials that are
		// still locked stay disabled.
		enableButtons();
	}

	/**
	 * The back button and the buttons of the trials whose achievement is gotten; buttons holds
	 * [back, level0, board0, level1, board1, ...].
	 */
	private void enableButtons() {
		// Index i maps to trial (i - 1) / 2 by integer division, so i = 3 and i = 4 both read
		// UNLOCK_TRIGGER[1]; this relies on the back button being added first and each trial
		// adding its play button and then its leaderboard button.
		for (int i = 0; i < buttons.size(); i++)
			buttons.get(i).setEnabled(i == 0 || AchievementUtil.Instance.isGotten(UNLOCK_TRIGGER[(i - 1) / 2]));
	}
}
