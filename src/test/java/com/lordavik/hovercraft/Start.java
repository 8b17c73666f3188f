package com.lordavik.hovercraft;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game under Robolectric and prints its log: `mvn -q test -Dtest=Start`. It is no test,
 * and the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        HoverCraftActivity activity = Robolectric.buildActivity(HoverCraftActivity.class).setup().get();
        System.out.println("Showing " + activity.getState().getClass().getSimpleName());
        for (int frame = 0; frame < 1000 && activity.getState() instanceof com.lordavik.hovercraft.gamestates.SplashState; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
        }
        System.out.println("Showing " + activity.getState().getClass().getSimpleName());
    }
}
