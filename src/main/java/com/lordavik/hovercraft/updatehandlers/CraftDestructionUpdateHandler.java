/*
 * Breaks destructible craft parts off when they are hit hard enough. Contact results gathered
 * during the physics step collect the parts, and the next update breaks them off with one crash
 * sound, a vibration and an achievement unlock. The handler has to be registered both as a contact
 * listener and as an update handler, because the set one path fills is emptied only by the other.
 */
package com.lordavik.hovercraft.updatehandlers;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.lordavik.andengine.Vibrator;
import com.lordavik.hovercraft.AchievementUtil;
import com.lordavik.hovercraft.CraftPart;
import com.lordavik.hovercraft.DestructableCraftPart;
import com.lordavik.hovercraft.SR;

import java.util.HashSet;
import java.util.Set;

import org.andengine.engine.handler.IUpdateHandler;

public class CraftDestructionUpdateHandler implements IUpdateHandler, ContactListener {	
   /**
    * Being a set, it breaks off a part hit by several contacts in one step only once.
    */
   private final Set<CraftPart> breakingParts = new HashSet<CraftPart>();
   
   private float max(float[] x, int n) {
      float f = 0f;
      n = Math.min(n, x.length);
      for (int i = 0; i < n; i++) {
         f = Math.max(f, x[i]);
      }
      return f;
   }

   @Override
   public void reset() {
   }
   
   @Override
   public void beginContact(Contact contact) {
      /* Do nothing */
   }

   @Override
   public void endContact(Contact contact) {
      /* Do nothing */
   }

   @Override
   public void preSolve(Contact contact, Manifold oldManifold) {
      /* Do nothing */
   }

   /**
    * Fixtures whose user data is not a DestructableCraftPart are ignored; for the rest, the
    * strongest impulse over the first n points must exceed the part's threshold.
    */
   private void processFixture(ContactImpulse impulse, Fixture f, int n) {
      Object userData = f.getUserData();
      if (userData instanceof DestructableCraftPart) {
         DestructableCraftPart cp = (DestructableCraftPart)userData;
         
         float normalImpulse = max(impulse.getNormalImpulses(), n);
         if (normalImpulse > cp.getCollisionSpeedThreshold()) {
            breakingParts.add((CraftPart)userData);
         }
      }
   }

   @Override
   public void postSolve(Contact contact, ContactImpulse impulse) {
      final Fixture fa = contact.getFixtureA();
      final Fixture fb = contact.getFixtureB();
                  
      final int n = contact.getWorldManifold().getNumberOfContactPoints();
      
      processFixture(impulse, fb, n);
      processFixture(impulse, fa, n);
   }

   @Override
   public void onUpdate(float secondsElapsed) {
      // Breaking happens here rather than in postSolve, since Box2D locks the world during solver
      // callbacks.
      for(CraftPart cp : breakingParts) {
         cp.breakOff();
      }
      
      // Sound, vibration and achievement fire once per update, however many parts broke.
      if (breakingParts.size() > 0) {
         SR.playCrash();
         Vibrator.vibrate(75);
         AchievementUtil.Instance.unlock(AchievementUtil.YOUVE_DONE_BROKE_IT);
      }
      
      breakingParts.clear();      
   }
}
