/*
 * Shows a SUCCESS dialog with next and quit actions, whose body depends on the finished Level
 * passed as state. A time-trial level shows its last time as centered, shadowed text. Any other
 * level shows three grey stars, and the activity's delayed actions light them one by one up to the
 * level's rating, one, two and three seconds after show, each with a sound and a burst.
 */
package com.lordavik.hovercraft.ui.dialogs;

import com.lordavik.andengine.GameActivity;
import com.lordavik.hovercraft.GR;
import com.lordavik.hovercraft.GameHud;
import com.lordavik.hovercraft.Level;
import com.lordavik.hovercraft.SR;
import com.lordavik.hovercraft.ui.DialogBase;
import com.lordavik.hovercraft.ui.StarBurst;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;

public class LevelSuccessDialog extends DialogBase {
   public static final int ACTION_NEXT = 1;
   public static final int ACTION_QUIT = 2;
   
   /**
    * Holds the rating from the most recent non-time-trial show; a time-trial show leaves the old
    * value in place.
    */
   protected int lastRating = 0;
   private final GameActivity activity;
   
   public LevelSuccessDialog(GameActivity ctx, GameHud hud, OnResultListener onResultListener) {
      super(ctx, hud, "SUCCESS", new int [] { ACTION_NEXT, -1, ACTION_QUIT}, onResultListener);
      activity = ctx;
   }
   
   @Override
   public void show(Object state) {
      Level level = (Level)state;
      if (level.isTimeTrial()) {
         String s = "TIME: " + level.timeTrialLevelinfo.getLastTimeAsString();
         float w = base.getWidth()/2;
         float h = base.getHeight()/2;
         Text txt = new Text(0, 0, GR.subHeaderFont, s, new TextOptions(HorizontalAlign.CENTER), activity.getVertexBufferObjectManager());
         Text txts = new Text(0, 0, GR.subHeaderShadowFont, s, new TextOptions(HorizontalAlign.CENTER), activity.getVertexBufferObjectManager());
         w -= txt.getWidth()/2;
         h -= txt.getHeight()/2;
         txt.setPosition(w, h);
         txts.setPosition(w, h+1);
         base.attachChild(txts);
         base.attachChild(txt);
      } else {
         final int rating = level.levelinfo.getRating();
         lastRating = rating;
         // Each star is taken as 32 units square: x and y center the middle star, and the side
         // stars sit 48 units either way, so a 256-wide base gives star lefts at 64, 112 and 160.
         final float y = (base.getHeight() - 32) / 2;
         final float x = (base.getWidth() - 32) / 2;
         final float startX = x + -48 + 0;
         final float midX = x + 0;
         final float endX = x + 48 + 0;
         Sprite s1 = GR.starFactory.createDisabled(startX, y);
         Sprite s2 = GR.starFactory.createDisabled(midX, y);
         Sprite s3 = GR.starFactory.createDisabled(endX, y);
         base.attachChild(s1);
         base.attachChild(s2);
         base.attachChild(s3);
         
         markRating(1, rating, 1.f, startX, y);
         markRating(2, rating, 2.f, midX, y);
         markRating(3, rating, 3.f, endX, y);
      }
      
      super.show(state);
   }
   
   /**
    * The rating test runs inside the delayed action, so every timer fires but only stars up to the
    * rating light, with the lit sprite added over the grey one at the same spot.
    */
   private void markRating(final int ratingLimit, final int rating, final float seconds, final float x, final float y) {
      activity.executeDelayed(seconds, new GameActivity.DelayedAction() {
         @Override
         public void execute() {
            if (rating >= ratingLimit) {               
               SR.playStar(ratingLimit);
               base.attachChild(GR.starFactory.createEnabled(x, y));
               StarBurst.explode(activity, base, x, y);
            }
         }
      });
   }
}
