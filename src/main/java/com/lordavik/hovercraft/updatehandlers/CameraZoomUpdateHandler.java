/*
 * Drives the camera zoom each frame while the camera chases the hovercraft's fuselage. While the
 * HUD compass is held it zooms out; otherwise it eases toward a zoom set by the craft's speed.
 */
package com.lordavik.hovercraft.updatehandlers;

import com.lordavik.andengine.GameActivity;
import com.lordavik.hovercraft.GameHud;
import com.lordavik.hovercraft.HoverCraft;

import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.handler.IUpdateHandler;

public class CameraZoomUpdateHandler implements IUpdateHandler {
   private final GameActivity activity;
   private final HoverCraft hovercraft;
   private final GameHud hud;
   
   public CameraZoomUpdateHandler(GameActivity ctx, final HoverCraft hc, final GameHud hd) {
      activity = ctx;
      hovercraft = hc;
      hud = hd;
      ZoomCamera c = activity.getCamera();
      c.setChaseEntity(hovercraft.getFuselage().sprite);
      c.setZoomFactor(0.3f);
   }

   @Override
   public void onUpdate(float secondsElapsed) {
      if (hud.isCompassPressed()) {
         // Holding the compass lowers the zoom by 0.5 per second, stopping at 0.25.
         float d = -0.5f * secondsElapsed;
         float f = Math.max(0.25f, activity.getCamera().getZoomFactor() + d);
         activity.getCamera().setZoomFactor(f);
      } else {
         float speed = hovercraft.isActive() ? hovercraft.getSpeed() : 1000f;
         // The target is 1.25*(5-speed)/5 clamped to the range 0.3 to 1, so speed 2 gives 0.75 and
         // speed 0 gives 1; an inactive craft uses 1000, which pins the target at 0.3.
         float wf = Math.min(1f, Math.max(0.3f, 1.25f * (5f - speed) / 5f));
         float f = activity.getCamera().getZoomFactor();
         float d = wf - f;
         // Scaling the gap by frame time closes a share of it each frame, so the zoom glides
         // toward the target instead of jumping.
         d = d * secondsElapsed;
         activity.getCamera().setZoomFactor(f + d);
      }
   }

   @Override
   public void reset() {
   }

}
