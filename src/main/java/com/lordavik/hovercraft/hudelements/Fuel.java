/*
 * Tracks a fuel budget on the HUD as an icon plus a right-aligned number of up to three
 * characters. While enabled, each update burns fuel for every control bit that is set. Once the
 * tank hits zero, it counts how long it has stayed empty, and isOut reports when that grace time
 * passes. refuel tops the tank up and resets the grace time.
 */
package com.lordavik.hovercraft.hudelements;

import com.lordavik.andengine.GameActivity;
import com.lordavik.hovercraft.GR;
import com.lordavik.hovercraft.GameHud;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;

public class Fuel {
	/**
	 * refuel clamps to this cap, so a tank allotted 150 drops to 100 on its first refuel.
	 */
	private final float maxFuel = 100f;
	private float remainingFuel;
	
	private static final float REFUEL_RATE = 10f;
	
	private final Sprite icon;
	private final Text text;
	
	private boolean enabled = false;
	/**
	 * This is the value last written to the text. Because it starts at 0, isEmpty is true until
	 * the first update, and a tank starting below 1 keeps the blank text.
	 */
	private int lastRemainingFuel = 0;
	private float timeWithoutFuel = 0; 
	
	public Fuel(GameActivity activity, float allottedFuel) {
		remainingFuel = allottedFuel;
		icon = new Sprite(2, 16, GR.fuel.region, activity.getVertexBufferObjectManager());
		text = new Text(16, 17, GR.numbersFont, "   ", 3, new TextOptions(HorizontalAlign.RIGHT), activity.getVertexBufferObjectManager());
	}
	
	public void attach(GameHud hud) {
		hud.attachChild(icon);
		hud.attachChild(text);
	}
	
	public void update(float dt, int controlState) {
		if(enabled) {
			// Only the low four bits count as engines. Each one burns 2 units per second, so two
			// engines for 0.5 s burn 2 units.
			int enginesActive = ((controlState & 1) != 0 ? 1 : 0) + ((controlState & 2) != 0 ? 1 : 0) + ((controlState & 4) != 0 ? 1 : 0) + ((controlState & 8) != 0 ? 1 : 0);
			remainingFuel = Math.max(0, remainingFuel - 2 * enginesActive * dt);
			if(remainingFuel == 0) {
				timeWithoutFuel += dt;
			}
		}

		// The cast truncates, so 12.9 shows as 12. The text is rebuilt only when this whole number
		// changes.
		int roundedRemainingFuel = Math.max(0, (int)remainingFuel);
		if(roundedRemainingFuel != lastRemainingFuel) {	
			lastRemainingFuel = roundedRemainingFuel;
			String string = String.format("%d", lastRemainingFuel);
			// Two optional spaces pad the number to three characters: 7 becomes "  7" and 42
			// becomes " 42".
			if(string.length() < 3) {
				string = " " + string;
			}
			if(string.length() < 3) {
				string = " " + string;
			}
			text.setText(string);
		}
	}
	
	public boolean isOut() {
		// Time only builds up while enabled and at zero fuel, so this needs more than 5 s empty in
		// total.
		return timeWithoutFuel > 5f;
	}
	
	public boolean isEmpty() {
		return lastRemainingFuel < 1;
	}
	
	public void enable() {
		enabled = true;
	}
	
	/**
	 * Refills 10 units per second up to 100, even while disabled, and restarts the grace time.
	 * Returns true once full.
	 */
	public boolean refuel(float dt) {
		remainingFuel = Math.min(maxFuel, remainingFuel + REFUEL_RATE * dt);
		timeWithoutFuel = 0;
		return remainingFuel == maxFuel;
	}

	public void unload() {
		icon.dispose();
		text.dispose();
	}
	
	public int getRemaining() {
		return Math.max(0, (int)remainingFuel);
	}
}
