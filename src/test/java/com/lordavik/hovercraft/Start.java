package com.lordavik.hovercraft;

import com.lordavik.hovercraft.gamestates.MenuState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game under Robolectric and prints its log: `mvn -q test -Dtest=Start`. It is no test,
 * and the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        Player player = Player.launch();
        System.out.println("Showing " + player.activity.getState().getClass().getSimpleName());
        player.waitFor(MenuState.class);
        System.out.println("Showing " + player.activity.getState().getClass().getSimpleName());
    }
}
