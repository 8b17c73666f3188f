/*
 * Full-screen rectangle in the given color that starts fully transparent, so it shows only once
 * its alpha is raised.
 */
package com.lordavik.hovercraft.ui;

import com.lordavik.andengine.GameActivity;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.util.color.Color;

public class ScreenFader extends Rectangle {

	public ScreenFader(GameActivity activity, Color color) {
		super(0, 0, activity.getWidth(), activity.getHeight(), activity.getVertexBufferObjectManager());
		this.setColor(color);
		this.setAlpha(0.0f);
	}
}
