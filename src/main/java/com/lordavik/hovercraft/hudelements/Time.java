/*
 * Counts down an allotted time on the HUD. Elapsed time builds up only after enable. The icon and
 * the three-character text show the whole seconds left, and the text is redrawn only when that
 * number changes. isUp turns true once elapsed time passes the allotment.
 */
package com.lordavik.hovercraft.hudelements;

import com.lordavik.andengine.GameActivity;
import com.lordavik.hovercraft.GR;
import com.lordavik.hovercraft.GameHud;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;

public class Time {
	private final float allottedTime;
	private float totalElapsed;
	
	private final Sprite icon;
	private final Text text;
	
	private boolean enabled = false;
	/**
	 * Because this starts at 0, the first update writes the text whenever time remains.
	 */
	private int lastTimeLeft = 0;
	
	public Time(GameActivity activity, float allottedTime) {
		this.allottedTime = allottedTime;
		icon = new Sprite(2, 2, GR.time.region, activity.getVertexBufferObjectManager());
		text = new Text(16, 3, GR.numbersFont, "   ", 3, new TextOptions(HorizontalAlign.RIGHT), activity.getVertexBufferObjectManager());
	}
	
	public void attach(GameHud hud) {
		hud.attachChild(icon);
		hud.attachChild(text);
	}
	
	public void update(float dt) {
		if(enabled) {
			totalElapsed += dt;
		}
		
		int timeLeft = getRemaining();
		if(timeLeft != lastTimeLeft) {
			lastTimeLeft = timeLeft;
			// The padding matches the fuel display: 5 becomes "  5".
			String string = String.format("%d", lastTimeLeft);
			if(string.length() < 3) {
				string = " " + string;
			}
			if(string.length() < 3) {
				string = " " + string;
			}
			text.setText(string);
		}
	}
	
	public float getTotalElapsed() {
		return totalElapsed;
	}
	
	public boolean isUp() {
		// The check is strict, so exactly the allotted time is not yet up.
		return totalElapsed > allottedTime;
	}

	public void enable() {
		enabled = true;
	}
	
	public void unload() {
		icon.dispose();
		text.dispose();
	}
	
	/**
	 * The cast truncates: with 60 s allotted and 59.2 s elapsed, 0.8 s is left, which shows as 0
	 * while isUp is still false.
	 */
	public int getRemaining() {
		return Math.max(0, (int)(allottedTime - totalElapsed));		
	}
}
