/*
 * Plays impact sounds from Box2D contact results. After each solved contact it takes the strongest
 * normal impulse over the contact's points, and above 1 it counts a collision and picks a sound
 * from the two fixtures' category bits. Some combinations also unlock an achievement or count
 * propeller hits, and both counters can be read afterwards.
 */
package com.lordavik.hovercraft.updatehandlers;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.lordavik.hovercraft.AchievementUtil;
import com.lordavik.hovercraft.SR;

import java.util.Random;

public class CollisionSoundContactListener implements ContactListener {
   private static final Random RND = new Random();
   public CollisionSoundContactListener() {
      
   }
   
   /**
    * Returns the largest of the first n values, starting from 0, so empty or all-negative input
    * gives 0; n is clipped to the array length, so a larger point count cannot overrun.
    */
   private float max(float[] x, int n) {
      float f = 0f;
      n = Math.min(n, x.length);
      for (int i = 0; i < n; i++) {
         f = Math.max(f, x[i]);
      }
      return f;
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
            
      int fac = fa.getFilterData().categoryBits;
      int fbc = fb.getFilterData().categoryBits;
      
      int n = contact.getWorldManifold().getNumberOfContactPoints();
      
      // The manifold's point count limits which impulse entries are considered.
      float f = max(impulse.getNormalImpulses(), n);
      if (f > 1f) {
         collisions++;
         playCollisionSound(fac, fbc);
      }
   }
   
   private int collisions = 0;
   private int propellerCollisions = 0;
   private void playCollisionSound(int fac, int fbc) {
      // Combined category bits of both fixtures select the sound
      int f = fac | fbc;
      // Pitch varies randomly from 0.5 up to just under 1.5, so repeated hits don't sound
      // identical.
      final float rate = 1f + (RND.nextFloat() - 0.5f);
      // Combinations not listed still count as collisions but play nothing.
      switch (f) {
         case 10:
            SR.playWithRate(SR.boxCollision, rate);
            break;
         case 3:
            SR.playWithRate(SR.boxCollision, rate);
            AchievementUtil.Instance.unlock(AchievementUtil.IT_WASNT_ME);
            break;
         case 9:
            SR.playWithRate(SR.terrainCollision, rate);
            break;
         case 5:
            SR.playWithRate(SR.rotatorCollision, rate);
            AchievementUtil.Instance.unlock(AchievementUtil.SLAPSGIVING);
            propellerCollisions++;
            break;
      }
   }
   
   public int getCollisionCount() {
      return collisions;
   }
   
   public boolean hasPropellerCollisions() {
      return propellerCollisions > 0;
   }
}
