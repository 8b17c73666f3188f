/*
 * Opens locks when a key body touches its matching lock, with body user data strings naming keys
 * and locks. A match found in a contact callback is stored, and the next update passes the key's
 * name to the world to unlock. Only one pending key is held, so a later match in the same step
 * replaces an earlier one.
 */
package com.lordavik.hovercraft.updatehandlers;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.lordavik.android.Log;
import com.lordavik.hovercraft.AchievementUtil;
import com.lordavik.hovercraft.SR;
import com.lordavik.hovercraft.World;

import org.andengine.engine.handler.IUpdateHandler;

public class LockUpdateHandler implements IUpdateHandler, ContactListener {
   private Body keyToRemove = null;
   private final World world;

   public LockUpdateHandler(World world) {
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
      Body ba = contact.getFixtureA().getBody();
      Body bb = contact.getFixtureB().getBody();

      Object a = ba.getUserData();
      Object b = bb.getUserData();

      // Only pairs where both bodies carry String user data count, and each order is tried with
      // the first string's body as the key.
      if (a instanceof String && b instanceof String) {
         String sa = (String) a;
         String sb = (String) b;

         checkStrings(sa, sb, ba);
         checkStrings(sb, sa, bb);
      }
   }

   private void checkStrings(String sa, String sb, Body key) {
      // A key matches when the lock's name ends with the key's last character, so KeyA opens LockA
      // but not LockB; the startsWith test ensures at least three characters, which keeps the
      // substring in range.
      if (sa.startsWith("Key") && sb.startsWith("Lock")) {
         // Remove key
         if (sb.endsWith(sa.substring(sa.length() - 1, sa.length()))) {
            Log.i("UNLOCK!!!");
            keyToRemove = key;
            SR.play(SR.unlock);

            AchievementUtil.Instance.unlock(AchievementUtil.THERE_IS_NO_DANA);
         }
      }
   }

   @Override
   public void onUpdate(float secondsElapsed) {
      // Clearing it after use stops the same key from being unlocked again on the next update.
      if (keyToRemove != null) {
         world.unlock((String) keyToRemove.getUserData());
         keyToRemove = null;
      }
   }

   @Override
   public void reset() {
   }
}
