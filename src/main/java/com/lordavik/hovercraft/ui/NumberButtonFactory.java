/*
 * Subclass of ButtonFactory for the number button sheet with 32 by 32 cells, adding a create
 * overload without the two number arguments.
 */
package com.lordavik.hovercraft.ui;

import com.lordavik.andengine.ButtonFactory;
import com.lordavik.andengine.GameActivity;

import org.andengine.entity.sprite.ButtonSprite;

public class NumberButtonFactory extends ButtonFactory {
	public static final int WIDTH = 32;
	public static final int HEIGHT = 32;
	
	public NumberButtonFactory(GameActivity activity) {
		super(activity, "numberbuttons.png", 8, WIDTH, HEIGHT);
	}

	public ButtonSprite create(int index, ButtonSprite.OnClickListener onClickListener) {
		// Calls the inherited four-argument create with 0 and 0 in the middle.
		return this.create(index, 0, 0, onClickListener);
	}
}
