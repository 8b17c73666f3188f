// Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
 * Shows the region of its state. A press turns it PRESSED; a release over it while enabled clicks.
 */
public class ButtonSprite extends Sprite {
    public enum State { NORMAL, PRESSED, DISABLED }

    public interface OnClickListener {
        void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY);
    }

    private final TextureRegion[] mRegions;
    private final OnClickListener mOnClickListener;
    private boolean mEnabled = true;
    private State mState = State.NORMAL;

    public ButtonSprite(final float pX, final float pY, final TextureRegion pNormal, final TextureRegion pPressed, final TextureRegion pDisabled, final VertexBufferObjectManager pVertexBufferObjectManager, final OnClickListener pOnClickListener) {
        super(pX, pY, pNormal, pVertexBufferObjectManager);
        mRegions = new TextureRegion[] { pNormal, pPressed, pDisabled };
        mOnClickListener = pOnClickListener;
    }

    public boolean isEnabled() { return mEnabled; }
    public State getState() { return mState; }

    /**
     * Unlike this stub, AndEngine's ButtonSprite returns to NORMAL on re-enabling only from
     * DISABLED, so a PRESSED button stays pressed; here enabling always sets NORMAL.
     */
    public void setEnabled(final boolean pEnabled) {
        mEnabled = pEnabled;
        setState(pEnabled ? State.NORMAL : State.DISABLED);
    }

    private void setState(final State pState) {
        mState = pState;
        mTextureRegion = mRegions[pState.ordinal()];
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        if (!mEnabled) {
            return true;
        }
        if (pSceneTouchEvent.isActionDown()) {
            setState(State.PRESSED);
        } else if (pSceneTouchEvent.isActionCancel() || !contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
            setState(State.NORMAL);
        } else if (pSceneTouchEvent.isActionUp() && mState == State.PRESSED) {
            setState(State.NORMAL);
            if (mOnClickListener != null) {
                mOnClickListener.onClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        }
        return true;
    }
}
