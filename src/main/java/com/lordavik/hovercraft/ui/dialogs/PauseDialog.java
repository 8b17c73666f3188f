/*
 * Shows a PAUSED dialog with resume, restart and quit actions; it adds no content and puts RESUME
 * in the first action slot.
 */
package com.lordavik.hovercraft.ui.dialogs;

import com.lordavik.andengine.GameActivity;
import com.lordavik.hovercraft.GameHud;
import com.lordavik.hovercraft.ui.DialogBase;

public class PauseDialog extends DialogBase {
   public static final int ACTION_RESTART = 0;
   public static final int ACTION_RESUME = 1;
   public static final int ACTION_QUIT = 2;
   
   public PauseDialog(GameActivity ctx, GameHud hud, OnResultListener onResultListener) {
      super(ctx, hud, "PAUSED", new int [] { ACTION_RESUME, ACTION_RESTART, ACTION_QUIT}, onResultListener);
   }
}
