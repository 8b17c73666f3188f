/*
 * Shows a dialog titled FAILED with retry and quit actions. Its body is a caller-supplied message
 * drawn as centered text over a shadow copy, and the text is added before the base dialog's own
 * show runs.
 */
package com.lordavik.hovercraft.ui.dialogs;

import com.lordavik.andengine.GameActivity;
import com.lordavik.hovercraft.GR;
import com.lordavik.hovercraft.GameHud;
import com.lordavik.hovercraft.ui.DialogBase;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;

public class FailureDialog extends DialogBase {
   public static final int ACTION_RETRY = 0;
   public static final int ACTION_QUIT = 2;
   
   private final GameActivity activity;
   
   public FailureDialog(GameActivity ctx, GameHud hud, OnResultListener onResultListener) {
      // RETRY goes in the first action slot and QUIT in the last, with -1 in the middle slot.
      super(ctx, hud, "FAILED", new int [] { ACTION_RETRY, -1, ACTION_QUIT}, onResultListener);
      activity = ctx;      
   }
   
   @Override
   public void show(Object state) {
      // The state must be a String; any other non-null type throws ClassCastException here.
      String s = (String)state;
      float w = base.getWidth()/2;
      float h = base.getHeight()/2;
      Text txt = new Text(0, 0, GR.subHeaderFont, s, new TextOptions(HorizontalAlign.CENTER), activity.getVertexBufferObjectManager());
      Text txts = new Text(0, 0, GR.subHeaderShadowFont, s, new TextOptions(HorizontalAlign.CENTER), activity.getVertexBufferObjectManager());
      // Both offsets come from the main text, so the two copies share one centered spot; for
      // example, a 200x100 base with 80x20 text gives (60, 40).
      w -= txt.getWidth()/2;
      h -= txt.getHeight()/2;
      txt.setPosition(w, h);
      txts.setPosition(w, h+1);
      // The shadow copy is attached first and sits one unit lower, so the main text draws over it.
      base.attachChild(txts);
      base.attachChild(txt);

      super.show(state);
   }
}
