// Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
 * Creates the engine and the game with the activity, shows a plain view whose touches go to the
 * engine, and ticks the engine on the main looper about 60 times a second while resumed.
 */
public abstract class BaseGameActivity extends Activity {
    private static final long TICK_MILLIS = 16;

    protected Engine mEngine;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mLastTick;
    private boolean mGamePaused = true;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            final long now = SystemClock.uptimeMillis();
            mEngine.onUpdate((now - mLastTick) / 1000f);
            mLastTick = now;
            mHandler.postDelayed(this, TICK_MILLIS);
        }
    };

    protected abstract Camera onCreateCamera();

    protected abstract Scene onCreateScene();

    @Override
    protected void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        mEngine = new Engine(onCreateCamera());
        setContentView(new View(this) {
            @Override
            public boolean onTouchEvent(final MotionEvent pEvent) {
                mEngine.onTouch(this, pEvent);
                return true;
            }
        });
        mEngine.setScene(onCreateScene());
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeGame();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPauseGame();
    }

    public synchronized void onResumeGame() {
        if (mGamePaused) {
            mGamePaused = false;
            mLastTick = SystemClock.uptimeMillis();
            mHandler.postDelayed(mTick, TICK_MILLIS);
        }
    }

    public synchronized void onPauseGame() {
        mGamePaused = true;
        mHandler.removeCallbacks(mTick);
    }

    public Engine getEngine() { return mEngine; }
    public VertexBufferObjectManager getVertexBufferObjectManager() { return mEngine.getVertexBufferObjectManager(); }
    public TextureManager getTextureManager() { return mEngine.getTextureManager(); }
    public FontManager getFontManager() { return mEngine.getFontManager(); }
    public SoundManager getSoundManager() { return mEngine.getSoundManager(); }
}
