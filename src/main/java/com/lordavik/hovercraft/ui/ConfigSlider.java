/*
 * Shows a slider image with a draggable thumb and keeps a value from 0 to 1 that follows the
 * thumb's horizontal position. The thumb's touch handler moves the thumb and recomputes value in
 * one step, and getValue returns the start value until the first drag.
 */
package com.lordavik.hovercraft.ui;

import com.lordavik.andengine.GameActivity;
import com.lordavik.hovercraft.GR;

import org.andengine.entity.Entity;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;

public class ConfigSlider extends Entity {

    /**
     * These bound the thumb's x in slider-local pixels: value 0 maps to 146 and 1 maps to 266, so
     * 0.5 places the thumb at 206.
     */
    private final int MIN_POS = 146;
    private final int MAX_POS = 266;

    private Sprite background;
    private Sprite thumb;

    private float value = 0;

    public ConfigSlider(final GameActivity activity, final int index, final float initialValue) {
        value = initialValue;

        final TextureRegion sliderTextureRegion = GR.sliderFactory.get(index);
        final TextureRegion thumbTextureRegion = GR.sliderFactory.getThumb();

        background = new Sprite(0, 0, sliderTextureRegion, activity.getVertexBufferObjectManager());
        thumb = new Sprite(value * (MAX_POS - MIN_POS) + MIN_POS, 2, thumbTextureRegion, activity.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                // Converts the touch to slider-local x, centres the thumb under the finger and
                // clamps it. With a 20-pixel thumb, a touch at local 226 gives sx 216 and value
                // (216 - 146) / 120 ≈ 0.58.
                float x = pSceneTouchEvent.getX() - this.getParent().getX();
                float sx = x - getWidth() / 2.0f;
                sx = Math.min(MAX_POS, Math.max(MIN_POS, sx));

                value = (sx - MIN_POS) / (MAX_POS - MIN_POS);
                this.setPosition(sx, this.getY());

                return true;
            }
        };

        attachChild(background);
        attachChild(thumb);
    }

    public float getWidth() {
        return background.getWidth();
    }

    public float getHeight() {
        return background.getHeight();
    }

    public float getValue() {
        return value;
    }

    public Sprite getThumb() {
        return thumb;
    }

    public RectangularShape getBackground() {
        return background;
    }

}
