// Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
package org.andengine.entity.scene;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
 * A touch goes to the child scene first, then to the touch areas (last registered first, hidden
 * ones too, or the area a pointer is bound to), then to the scene touch listener. The child
 * scene is updated after the scene's own entities.
 */
public class Scene extends Entity {
    private Background mBackground;
    private Scene mChildScene;
    private final List<ITouchArea> mTouchAreas = new CopyOnWriteArrayList<ITouchArea>();
    private final Map<Integer, ITouchArea> mTouchAreaBindings = new ConcurrentHashMap<Integer, ITouchArea>();
    private boolean mTouchAreaBindingOnActionDownEnabled;
    private IOnSceneTouchListener mOnSceneTouchListener;

    public Background getBackground() { return mBackground; }
    public void setBackground(final Background pBackground) { mBackground = pBackground; }
    /**
     * This stub only stores the child scene; AndEngine's setChildScene also makes this scene the
     * child's parent scene.
     */
    public void setChildScene(final Scene pChildScene) { mChildScene = pChildScene; }
    public void registerTouchArea(final ITouchArea pTouchArea) { mTouchAreas.add(pTouchArea); }
    public boolean unregisterTouchArea(final ITouchArea pTouchArea) { return mTouchAreas.remove(pTouchArea); }
    public void clearTouchAreas() { mTouchAreas.clear(); }
    public void setOnSceneTouchListener(final IOnSceneTouchListener pListener) { mOnSceneTouchListener = pListener; }

    /**
     * Bindings are cleared on every call in this stub, even when binding is being turned on;
     * AndEngine clears them only when binding goes from enabled to disabled.
     */
    public void setTouchAreaBindingOnActionDownEnabled(final boolean pEnabled) {
        mTouchAreaBindingOnActionDownEnabled = pEnabled;
        mTouchAreaBindings.clear();
    }

    @Override
    protected void onManagedUpdate(final float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        final Scene childScene = mChildScene;
        if (childScene != null) {
            childScene.onUpdate(pSecondsElapsed);
        }
    }

    public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
        final Scene childScene = mChildScene;
        if (childScene != null && childScene.onSceneTouchEvent(pSceneTouchEvent)) {
            return true;
        }
        final float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
        final Integer pointer = pSceneTouchEvent.getPointerID();
        if (mTouchAreaBindingOnActionDownEnabled && !pSceneTouchEvent.isActionDown()) {
            final boolean ends = pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel();
            final ITouchArea bound = ends ? mTouchAreaBindings.remove(pointer) : mTouchAreaBindings.get(pointer);
            if (bound != null) {
                final float[] local = bound.convertSceneToLocalCoordinates(x, y);
                if (bound.onAreaTouched(pSceneTouchEvent, local[0], local[1])) {
                    return true;
                }
            }
        }
        final Object[] areas = mTouchAreas.toArray();
        for (int i = areas.length - 1; i >= 0; i--) {
            final ITouchArea area = (ITouchArea) areas[i];
            if (area.contains(x, y)) {
                final float[] local = area.convertSceneToLocalCoordinates(x, y);
                if (area.onAreaTouched(pSceneTouchEvent, local[0], local[1])) {
                    if (mTouchAreaBindingOnActionDownEnabled && pSceneTouchEvent.isActionDown()) {
                        mTouchAreaBindings.put(pointer, area);
                    }
                    return true;
                }
            }
        }
        return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
    }
}
