/*
 * Launches the game and checks that the splash state comes first and hands over to the menu, with
 * the engine showing the menu's scene and the graphics, sound and font resources loaded.
 */
package com.lordavik.hovercraft;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lordavik.hovercraft.gamestates.MenuState;
import com.lordavik.hovercraft.gamestates.SplashState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void theSplashLoadsTheResourcesAndHandsOverToTheMenu() {
        Player player = Player.launch();
        assertTrue(player.activity.getState() instanceof SplashState);
        MenuState menu = player.waitFor(MenuState.class);
        assertSame(menu.getScene(), player.activity.getEngine().getScene());
        // Non-null factories and sounds, and a font with a positive line height, show the splash
        // has loaded them.
        assertNotNull(GR.menuButtonFactory);
        assertNotNull(SR.unlock);
        assertTrue(GR.numbersFont.getLineHeight() > 0);
    }
}
