// Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
package org.andengine.engine;

import android.view.MotionEvent;
import android.view.View;

import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
 * A tick runs the work queued for the update thread, the engine's update handlers, the scene and
 * the camera, holding the engine lock. Touches from the view reach the camera's HUD first, then
 * the scene.
 */
public class Engine {
    private final Camera mCamera;
    private volatile Scene mScene;
    private final List<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
    private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private final TextureManager mTextureManager = new TextureManager();
    private final FontManager mFontManager = new FontManager();
    private final SoundManager mSoundManager = new SoundManager();
    private final EngineLock mEngineLock = new EngineLock();

    /**
     * AndEngine's Engine is built from EngineOptions, which carry the camera; this stub takes the
     * camera itself.
     */
    public Engine(final Camera pCamera) {
        mCamera = pCamera;
    }

    public Camera getCamera() { return mCamera; }
    public Scene getScene() { return mScene; }
    public void setScene(final Scene pScene) { mScene = pScene; }
    public VertexBufferObjectManager getVertexBufferObjectManager() { return mVertexBufferObjectManager; }
    public TextureManager getTextureManager() { return mTextureManager; }
    public FontManager getFontManager() { return mFontManager; }
    public SoundManager getSoundManager() { return mSoundManager; }
    public EngineLock getEngineLock() { return mEngineLock; }
    public void registerUpdateHandler(final IUpdateHandler pHandler) { mUpdateHandlers.add(pHandler); }
    public void unregisterUpdateHandler(final IUpdateHandler pHandler) { mUpdateHandlers.remove(pHandler); }

    public void runOnUpdateThread(final Runnable pRunnable) {
        synchronized (mUpdateThreadRunnables) {
            mUpdateThreadRunnables.add(pRunnable);
        }
    }

    /**
     * In AndEngine the engine's own update thread calls onUpdate with nanoseconds once the engine
     * is started; this stub has no such thread, so a caller must call it, passing seconds.
     */
    public void onUpdate(final float pSecondsElapsed) {
        mEngineLock.lock();
        try {
            final List<Runnable> runnables;
            synchronized (mUpdateThreadRunnables) {
                runnables = new ArrayList<Runnable>(mUpdateThreadRunnables);
                mUpdateThreadRunnables.clear();
            }
            for (final Runnable runnable : runnables) {
                runnable.run();
            }
            for (final IUpdateHandler handler : mUpdateHandlers) {
                handler.onUpdate(pSecondsElapsed);
            }
            final Scene scene = mScene;
            if (scene != null) {
                scene.onUpdate(pSecondsElapsed);
            }
            mCamera.onUpdate(pSecondsElapsed);
        } finally {
            mEngineLock.unlock();
        }
    }

    public boolean onTouch(final View pView, final MotionEvent pEvent) {
        final int masked = pEvent.getActionMasked();
        final int action = masked == MotionEvent.ACTION_POINTER_DOWN ? TouchEvent.ACTION_DOWN : masked == MotionEvent.ACTION_POINTER_UP ? TouchEvent.ACTION_UP : masked;
        boolean handled = false;
        for (int i = 0; i < pEvent.getPointerCount(); i++) {
            if (action == TouchEvent.ACTION_MOVE || action == TouchEvent.ACTION_CANCEL || i == pEvent.getActionIndex()) {
                final float cameraX = pView.getWidth() > 0 ? pEvent.getX(i) * mCamera.getWidth() / pView.getWidth() : pEvent.getX(i);
                final float cameraY = pView.getHeight() > 0 ? pEvent.getY(i) * mCamera.getHeight() / pView.getHeight() : pEvent.getY(i);
                final float[] scene = mCamera.getSceneCoordinates(cameraX, cameraY);
                final TouchEvent touchEvent = new TouchEvent(action, pEvent.getPointerId(i), scene[0], scene[1], cameraX, cameraY);
                final HUD hud = mCamera.getHUD();
                final Scene current = mScene;
                handled |= (hud != null && hud.onSceneTouchEvent(touchEvent)) || (current != null && current.onSceneTouchEvent(touchEvent));
            }
        }
        return handled;
    }

    public static class EngineLock extends ReentrantLock {
    }
}
