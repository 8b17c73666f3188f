/*
 * Abstract AndEngine activity that owns the camera, the current GameState and the Play Games
 * sign-in helper. onCreate sets the asset folders and builds the helper before calling
 * super.onCreate. onCreateCamera sizes a ZoomCamera to getWidth() by getHeight(), and
 * onCreateScene shows the subclass's initial state. Later changes of state go through setState,
 * which swaps scenes on the update thread and disposes the old state. Back presses go to an
 * optional listener, game pauses reach the current state, and sign-in calls and activity results
 * are handed to the helper.
 */
package com.lordavik.andengine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.lordavik.android.GameHelper;
import com.lordavik.android.Log;

import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * Hey Emacs, this is -*-java-*-
 */


public abstract class GameActivity extends BaseGameActivity implements GameHelper.GameHelperListener
{
    /**
     * Callback for executeDelayed; it runs from an engine update handler once the delay has
     * passed.
     */
    public interface DelayedAction {
        void execute();
    }

    /**
     * Takes over the back key while one is set; see onBackPressed.
     */
    public interface OnBackListener {
        void onBack();
    }

    protected GameHelper mHelper;
    private ZoomCamera camera;
    /**
     * Volatile because setState writes it inside an update-thread runnable while getState and
     * onPauseGame read it from other threads.
     */
    private volatile GameState state;
    /**
     * Volatile so a listener set on one thread is seen by the next back press on the UI thread.
     */
    private volatile OnBackListener onBackListener;

    protected abstract GameState getInitialState();

    /**
     * The logical width the camera and the layouts use.
     */
    public abstract int getWidth();

    /**
     * Called from onCreateScene before the initial state is made, so that state starts from
     * whatever view the subclass sets here.
     */
    public abstract void resetCamera();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Loaders name assets relative to these folders; SpriteSheet sets the texture path back
        // to "gfx/" after it has used its own.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        FontFactory.setAssetBasePath("font/");
        SoundFactory.setAssetBasePath("sfx/");
        // The helper is built and set up before super.onCreate, so it exists before any of the
        // base class's callbacks run.
        Vibrator.initialize(this);
        mHelper = new GameHelper(this);
        mHelper.setup(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Keeps the screen's aspect ratio to getWidth().
     */
    public int getHeight() {
        // Integer math, multiplying before dividing: a width of 480 on a 1080 by 1920 screen gives
        // 480 * 1920 / 1080 = 853 after truncation.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return getWidth() * metrics.heightPixels / metrics.widthPixels;
    }

    @Override
    protected Camera onCreateCamera() {
        // Kept so getCamera can return it; it spans getWidth() by getHeight() from the origin.
        camera = new ZoomCamera(0, 0, getWidth(), getHeight());
        return camera;
    }

    @Override
    protected Scene onCreateScene() {
        resetCamera();
        // The state is stored before its scene is returned, so getState is already set when the
        // engine shows that scene.
        state = getInitialState();
        return state.getScene();
    }

    public ZoomCamera getCamera() {
        return camera;
    }

    public GameState getState() {
        return state;
    }

    /**
     * The handover runs on the update thread: the new state's scene is shown and the old state
     * disposed. A null state, which a failed load passes, keeps the current one.
     */
    public void setState(final GameState newState) {
        // Returns before anything is queued, so the engine keeps its current scene untouched.
        if (newState == null) {
            Log.e("No state to show, keeping %s", state);
            return;
        }
        // Queued on the update thread so the scene switch and the dispose of the old state don't
        // race the engine's update of the old scene.
        mEngine.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                GameState oldState = state;
                state = newState;
                mEngine.setScene(newState.getScene());
                Log.i("Showing state %s", newState);
                // The old state is disposed only after the new scene is set, so the engine is
                // never left holding a disposed scene; oldState is null only if no state was shown
                // yet.
                if (oldState != null) {
                    oldState.dispose();
                }
            }
        });
    }

    /**
     * Counts on the engine, not the scene, so the action fires while a dialog freezes the scene.
     */
    public void executeDelayed(final float seconds, final DelayedAction action) {
        mEngine.registerUpdateHandler(new IUpdateHandler() {
            // Each call to executeDelayed gets its own handler and so its own counter.
            private float elapsed = 0;

            @Override
            public void onUpdate(float secondsElapsed) {
                // With seconds = 1 and updates of 0.4 s, elapsed goes 0.4, 0.8, 1.2, so the action
                // runs on the third update, 0.2 s late; a delay of zero or less runs it on the
                // first update.
                elapsed += secondsElapsed;
                if (elapsed >= seconds) {
                    // Unregistering before running the action means it runs only once, even if the
                    // action throws.
                    mEngine.unregisterUpdateHandler(this);
                    action.execute();
                }
            }

            @Override
            public void reset() {
            }
        });
    }

    /**
     * With no listener, back leaves the game.
     */
    public void setOnBackListener(OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    @Override
    public void onBackPressed() {
        // Read into a local once, so a listener cleared from another thread between the check and
        // the call can't cause a null call.
        OnBackListener listener = onBackListener;
        if (listener != null) {
            listener.onBack();
        } else {
            finish();
        }
    }

    public SharedPreferences getPreferences() {
        // Activity.getPreferences(int) names the file after the activity's class, so each subclass
        // keeps its own preferences.
        return getPreferences(MODE_PRIVATE);
    }

    public void toastOnUIThread(final String text) {
        // Toasts have to be shown from the UI thread, so callers on the update thread or other
        // threads go through this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(GameActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public synchronized void onPauseGame() {
        // The state is paused after the base class's own pause handling, and not at all before
        // onCreateScene has set one.
        super.onPauseGame();
        if (state != null) {
            state.pause();
        }
    }

    public boolean isSignedIn() {
        return mHelper.isSignedIn();
    }

    public GoogleApiClient getApiClient() {
        return mHelper.getApiClient();
    }

    public void beginUserInitiatedSignIn() {
        mHelper.beginUserInitiatedSignIn();
    }

    public void signOut() {
        mHelper.signOut();
    }

    @Override
    protected void onActivityResult(int request, int response, Intent data) {
        // Both the base class and the helper see every result; the helper ignores request codes
        // other than RC_RESOLVE.
        super.onActivityResult(request, response, data);
        mHelper.onActivityResult(request, response, data);
    }
}
