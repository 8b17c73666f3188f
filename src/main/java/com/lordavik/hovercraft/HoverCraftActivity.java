/*
 * Runs the game as the app's activity: it starts at the splash state, fixes the logical width at
 * 320, and on API level 19 and up keeps sticky immersive mode by reapplying the hide flags 5
 * seconds after the bars reappear or focus returns. It caches the player's total score in a static
 * field that GameHud compares against before a leaderboard submission, tracks one pending sign-in
 * listener, and forwards activity results to the current game state.
 */
package com.lordavik.hovercraft;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.lordavik.andengine.GameActivity;
import com.lordavik.andengine.GameState;
import com.lordavik.android.GameHelper;
import com.lordavik.android.Log;
import com.lordavik.hovercraft.gamestates.SplashState;
import com.lordavik.hovercraft.persistent.ChapterInfo;

import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.camera.hud.HUD;

public class HoverCraftActivity extends GameActivity {

	/**
	 * Last known total score, loaded from saved chapter data at startup and raised after each
	 * leaderboard submission.
	 */
	public static long score = 0;
	private Handler mHandler = new Handler();
	private Runnable decor_view_settings;
	private int viewFlags = 0;
	private boolean immersive = true;
	
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		
		if (immersive)
			if (Build.VERSION.SDK_INT >= 19) {
				 setupBars19();
			}
	}

	@Override
	public void onWindowFocusChanged (boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (Build.VERSION.SDK_INT >= 19 && immersive) {
			if(hasFocus) {
				// Regaining focus schedules the bars to hide again after 5 seconds; losing focus
				// cancels any pending hide.
				mHandler.postDelayed(decor_view_settings, 5000);
			} else {
				mHandler.removeCallbacks(decor_view_settings);
			}	
		}
	}
	
	/**
	 * Creates decor_view_settings, which onWindowFocusChanged posts; onCreate calls this on API 19
	 * and up while immersive is set.
	 */
	@TargetApi(19)
	public void setupBars19()
	{
		viewFlags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
		    	| View.SYSTEM_UI_FLAG_FULLSCREEN
		    	| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

		decor_view_settings = new Runnable() {
			@Override
			public void run() {
				getWindow().getDecorView().setSystemUiVisibility(viewFlags);
			}
		};

		View decorView = getWindow().getDecorView();
		decorView.setSystemUiVisibility(viewFlags);
		decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener()
		{
			@Override
			public void onSystemUiVisibilityChange(int visibility)
			{
				// The bars came back (fullscreen flag cleared), so hide them again after 5 s.
				if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
				{
					mHandler.postDelayed(decor_view_settings, 5000);
				}
			}
		});
	}
	
	@Override
	protected GameState getInitialState() {
		HoverCraftActivity.score = ChapterInfo.getScore(this);
		return new SplashState(this);
	}

	@Override
	public int getWidth() {
		// Fixed logical width used by camera reset and HUD layout, such as GameHud's right-aligned
		// buttons.
		return 320;
	}

	@Override
	public void resetCamera() {
		// Returns the camera to a plain full-screen view: disposes a GameHud if one is attached,
		// then clears the HUD and chase target.
		ZoomCamera camera = getCamera();
		camera.setZoomFactor(1.0f);
		HUD hud = camera.getHUD();
		if (hud != null && hud instanceof GameHud)
			((GameHud)hud).dispose();
		camera.setHUD(null);
		camera.setChaseEntity(null);
		camera.set(0, 0, getWidth(), getHeight());
	}
	
	@Override
	public synchronized void onPauseGame() {
		SR.stopAll();
		super.onPauseGame();
	}
	
	private GameHelper.GameHelperListener signInListener;
	public void doSignIn(GameHelper.GameHelperListener signInListener) {
		// Only one sign-in runs at a time; calls while a listener is pending are ignored until
		// onSignInFailed or onSignInSucceeded clears it.
		if (this.signInListener == null) {
			this.signInListener = signInListener;
			this.beginUserInitiatedSignIn();	
		}
	}
	
	public void onSignInFailed() {
		Log.i("onSignInFailed");
		Log.i("Error=" + mHelper.getSignInError());
		if (this.signInListener != null)
			this.signInListener.onSignInFailed();
		this.signInListener = null;
	}

	public void onSignInSucceeded() {
		Log.i("onSignInSucceeded");
		if (this.signInListener != null)
			this.signInListener.onSignInSucceeded();		
		this.signInListener = null;
		
		// AchievementUtil's backlog is processed once sign-in succeeds.
		AchievementUtil.Instance.processBacklog();
	}
	
	@Override 
	protected void onActivityResult(int request, int response, Intent data) {
	    super.onActivityResult(request, response, data);
	    // Results go to whichever game state is current.
	    GameState state = getState();
	    state.handleResult();
	}
}
