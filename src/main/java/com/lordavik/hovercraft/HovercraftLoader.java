/*
 * Reads the craft definition file for a given index and turns it into a HoverCraft. A line under
 * the key Fuselage holds a sprite id and outline vertices separated by semicolons, and lines after
 * an Engines line each describe one engine. Any exception while reading makes load print the stack
 * trace and return null.
 */
package com.lordavik.hovercraft;

import android.annotation.SuppressLint;

import com.badlogic.gdx.math.Vector2;
import com.lordavik.andengine.GameActivity;
import com.lordavik.hovercraft.craftparts.EnginePart;
import com.lordavik.hovercraft.craftparts.FuselagePart;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class HovercraftLoader {

	private static FuselagePart readFuselage(GameActivity activity, List<String> lines) throws LoaderException {
		String fuselageInfo = Loader.readString("Fuselage", lines);
		StringTokenizer tokens = new StringTokenizer(fuselageInfo, ";");
		
		// The first token picks the sprite; the remaining tokens are parsed as the outline
		// vertices.
		int id = Integer.parseInt(tokens.nextToken());
		List<Vector2> vertices = Loader.parseVector2s(tokens);
		return new FuselagePart(activity, GR.craftPartSpriteFactory.create(id), vertices);
	}
	
	private static List<EnginePart> readEngines(GameActivity activity, List<String> lines) {
		List<EnginePart> engineParts = new ArrayList<EnginePart>();
		boolean hasFoundSection = false;
		// Lines are skipped until one equals Engines exactly; every later line is read as an
		// engine until one fails to parse.
		for (int i = 0; i < lines.size(); ++i) {
			String line = lines.get(i);
			if (!hasFoundSection)
				hasFoundSection = line.equals("Engines");
			else {
				try {
					// Expected layout: index;position;spritePosition;force;direction;offset; then
					// the vertices. A missing token makes nextToken throw, which ends the section.
					StringTokenizer tokens = new StringTokenizer(line, ";");
					int index = Integer.parseInt(tokens.nextToken());
					Vector2 position = Loader.parseVector2(tokens.nextToken());
					Vector2 spritePosition = Loader.parseVector2(tokens.nextToken());
					Vector2 force = Loader.parseVector2(tokens.nextToken());
					Vector2 direction = Loader.parseVector2(tokens.nextToken());
					Vector2 offset = Loader.parseVector2(tokens.nextToken());
					List<Vector2> vertices = Loader.parseVector2s(tokens);
					
					engineParts.add(new EnginePart(activity, index, position, spritePosition, force, direction, offset, vertices));
				}
				catch (Exception ex) {
					// Not a valid section any longer, let's cancel read
					return engineParts;
				}
			}
		}
		return engineParts;
	} 
	
	//Filename "hovercrafts/%d/hovercraft.txt"
	@SuppressLint("DefaultLocale")
	public static HoverCraft load(GameActivity activity, int index) {
		String filename = String.format("hovercrafts/%d/hovercraft.txt", index);
		
		HoverCraft craft = null;
		try {
			List<String> lines = Loader.readLines(activity, filename);
			List<CraftPart> parts = new ArrayList<CraftPart>();
			FuselagePart fuselage = readFuselage(activity, lines);
			List<EnginePart> engines = readEngines(activity, lines);
			// The fuselage goes first because HoverCraft reads it at list index 0.
			parts.add(fuselage);
			parts.addAll(engines);
			
			craft = new HoverCraft(parts);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return craft;
	}
}
