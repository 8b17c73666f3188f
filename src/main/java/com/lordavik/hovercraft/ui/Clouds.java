/*
 * Scatters cloud copies into one sprite batch over a grid reaching seven screen sizes each way
 * from the origin, each copy jittered by up to 40% of a cell, and submits the batch once.
 */
package com.lordavik.hovercraft.ui;

import com.lordavik.andengine.GameActivity;
import com.lordavik.hovercraft.GR;

import java.util.Random;

import org.andengine.entity.sprite.batch.SpriteBatch;

public class Clouds {
	public static SpriteBatch buildClouds(final GameActivity activity) {
		final Random rnd = new Random();
		final float w = activity.getWidth();
		final float h = activity.getHeight();

		final float wx = w * 7;
		final float wy = h * 7;
		final float xstep = w / 1.25f;
		final float ystep = h / 1.25f;

		int count = 0;
		// Counts grid points with the same bounds as the draw loop so the batch is sized to fit;
		// an 800-wide screen gives x from -5600 in steps of 640, which is 18 columns.
		for(float y = -wy; y < wy; y += ystep) {
			for(float x = -wx; x < wx; x += xstep) {
				count++;
			}
		}
		
		final SpriteBatch cloudBatch = new SpriteBatch(GR.cloud.atlas, count + 1, activity.getVertexBufferObjectManager());
		for(float y = -wy; y < wy; y += ystep) {
			for(float x = -wx; x < wx; x += xstep) {
				final float ax = x + (rnd.nextFloat() - 0.5f) * xstep * 0.8f;
				final float ay = y + (rnd.nextFloat() - 0.5f) * ystep * 0.8f;
				cloudBatch.draw(GR.cloud.region, ax, ay, GR.cloud.region.getWidth(), GR.cloud.region.getHeight(), 1, 1, 1, 1);
			}
		}
		cloudBatch.submit();
		return cloudBatch;
	}
}
