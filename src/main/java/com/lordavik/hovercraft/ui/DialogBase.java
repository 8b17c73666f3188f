/*
 * Drives a panel that slides down to the middle of the HUD, shows a header and up to three
 * buttons, then slides back out and reports which button was pressed. The constructor builds the
 * panel off-screen once. show attaches it, animates it in and registers the buttons' touch areas.
 * A click calls hide, which unregisters them and animates out; when that animation ends, hide
 * passes the result to the listener and detaches the panel. showing stays true from show until the
 * slide-out finishes.
 */
package com.lordavik.hovercraft.ui;

import com.lordavik.andengine.GameActivity;
import com.lordavik.hovercraft.GR;
import com.lordavik.hovercraft.GameHud;
import com.lordavik.hovercraft.SR;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseSineIn;
import org.andengine.util.modifier.ease.EaseSineOut;

public class DialogBase {

    /**
     * Receives the dialog button index of whichever button closed the dialog.
     */
    public interface OnResultListener {
        public void onResult(int result);
    }

    private final GameActivity activity;
    private boolean showing = false;

    protected final Sprite base;
    private final GameHud hud;
    private final ButtonSprite buttonA;
    private final ButtonSprite buttonB;
    private final ButtonSprite buttonC;
    private final OnResultListener resultListener;

    public DialogBase(final GameActivity activity, final GameHud hud, final String header, final int[] buttonIndices, final OnResultListener resultListener) {
        this.activity = activity;
        this.hud = hud;
        this.resultListener = resultListener;

        final int w = this.activity.getWidth();
        final TextureRegion dialogRegion = GR.dialogBase.region;
        final int dw = (int) dialogRegion.getWidth();
        final int dh = (int) dialogRegion.getHeight();
        // The panel is centred horizontally and parked just above the screen at y = -dh; with an
        // 800-wide screen and a 256-wide panel, x is 272.
        this.base = new Sprite((w - dw) / 2, -dh, dialogRegion, this.activity.getVertexBufferObjectManager());

        final Text text = new Text(0, 16, GR.headerFont, header, new TextOptions(HorizontalAlign.CENTER), activity.getVertexBufferObjectManager());
        final Text textShadow = new Text(0, 16, GR.headerShadowFont, header, new TextOptions(HorizontalAlign.CENTER), activity.getVertexBufferObjectManager());
        text.setPosition((dw - text.getWidth()) / 2, 16);
        // The shadow is attached first so it draws behind, sits 2 pixels lower, and is centred
        // with the text's width so the two line up.
        textShadow.setPosition((dw - text.getWidth()) / 2, 18);
        this.base.attachChild(textShadow);
        this.base.attachChild(text);

        // Buttons are 32 pixels wide and sit 40 pixels above the panel's bottom, in left, centre
        // and right slots; buttonIndices needs at least three entries.
        final int buttonY = dh - (16 + 24);

        buttonA = createButton(this.base, buttonIndices[0], 8, buttonY);
        buttonB = createButton(this.base, buttonIndices[1], (dw - 32) / 2, buttonY);
        buttonC = createButton(this.base, buttonIndices[2], dw - (8 + 32), buttonY);
    }

    private ButtonSprite createButton(Sprite base, final int buttonIndex, final float x, final float y) {
        ButtonSprite button;
        // An index of -1 leaves the slot empty and stores null, which the register, unregister and
        // unload helpers skip.
        if (buttonIndex == -1)
            button = null;
        else {
            button = GR.dialogButtonFactory.create(buttonIndex, x, y, new ButtonSprite.OnClickListener() {
                @Override
                public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    // The button's own index becomes the result handed to the listener.
                    DialogBase.this.hide(buttonIndex);
                }
            });
            base.attachChild(button);
        }
        return button;
    }

    private void registerTouchArea(ButtonSprite button) {
        if (button != null) {
            this.hud.registerTouchArea(button);
        }
    }

    private void unregisterTouchArea(ButtonSprite button) {
        if (button != null) {
            this.hud.unregisterTouchArea(button);
        }
    }

    public void show(Object state) {
        final float dh = GR.dialogBase.region.getHeight();
        // Slides from y = -dh to the vertical centre over 0.747 seconds; with a 480-high screen
        // and a 200-high panel it stops at y = 140.
        this.base.registerEntityModifier(new MoveYModifier(0.747f, -dh, (this.activity.getHeight() - dh) / 2f, EaseSineOut.getInstance()));
        this.hud.attachChild(this.base);

        registerTouchArea(buttonA);
        registerTouchArea(buttonB);
        registerTouchArea(buttonC);
        this.hud.setTouchAreaBindingOnActionDownEnabled(true);

        showing = true;

        SR.play(SR.slideIn);
    }

    public void hide(final int result) {
        final IEntityModifier.IEntityModifierListener eml = new IEntityModifier.IEntityModifierListener() {

            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
            }

            // Runs only after the slide-out ends, so the listener is called once the panel is
            // off-screen and isShowing stays true until then.
            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                DialogBase.this.resultListener.onResult(result);
                DialogBase.this.hud.detachChild(base);
                showing = false;
            }
        };

        // Touch areas are removed before the slide-out so the buttons cannot fire again while the
        // panel is leaving.
        unregisterTouchArea(buttonA);
        unregisterTouchArea(buttonB);
        unregisterTouchArea(buttonC);

        final float dh = GR.dialogBase.region.getHeight();
        this.base.registerEntityModifier(new MoveYModifier(0.747f, (this.activity.getHeight() - dh) / 2f, -dh, eml, EaseSineIn.getInstance()));

        SR.play(SR.slideOut);
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Disposes whichever of the three button sprites exist.
     */
    public void unload() {
        if (buttonA != null)
            buttonA.dispose();
        if (buttonB != null)
            buttonB.dispose();
        if (buttonC != null)
            buttonC.dispose();
    }

}
