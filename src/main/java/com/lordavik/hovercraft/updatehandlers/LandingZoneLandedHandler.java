/*
 * Records which craft parts touch which landing zones. After each solved contact it links a craft
 * part to a zone in either fixture order. Every update empties all of the world's zones, so each
 * zone holds only contacts reported since the last clear.
 */
package com.lordavik.hovercraft.updatehandlers;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.lordavik.hovercraft.CraftPart;
import com.lordavik.hovercraft.LandingZone;
import com.lordavik.hovercraft.World;

import org.andengine.engine.handler.IUpdateHandler;

public class LandingZoneLandedHandler implements IUpdateHandler, ContactListener {
   private final World world;

   public LandingZoneLandedHandler(World world) {
      this.world = world;
   }

   @Override
   public void beginContact(Contact contact) {
   }

   @Override
   public void endContact(Contact contact) {
   }

   @Override
   public void preSolve(Contact contact, Manifold oldManifold) {
   }

   @Override
   public void postSolve(Contact contact, ContactImpulse impulse) {
      Fixture fa = contact.getFixtureA();
      Fixture fb = contact.getFixtureB();
      
      Object a = fa.getUserData();
      Object b = fb.getUserData();
            
      // Fixture user data takes precedence, and body user data is the fallback when the fixture
      // has none, so a zone or part can be tagged at either level.
      if (a == null) a = fa.getBody().getUserData();
      if (b == null) b = fb.getBody().getUserData();
      
      // Both orders are checked because a pair's fixtures can arrive as A or B either way.
      if (isCraftPart(a) && isZone(b)) {
         ((LandingZone)b).add((CraftPart)a);
      }
      if (isCraftPart(b) && isZone(a)) {
         ((LandingZone)a).add((CraftPart)b);
      }
   }
   
   private static boolean isZone(Object o) {
      return o != null && o instanceof LandingZone;
   }
   
   private static boolean isCraftPart(Object o) {
      return o != null && o instanceof CraftPart;
   }

   @Override
   public void onUpdate(float secondsElapsed) {
      for (LandingZone zone : world.landingZones) {
         zone.clear();
      }
   }

   @Override
   public void reset() {
   }
}
