/*
 * Plays levels through Player and Pilot on Robolectric's clock and checks frame by frame what the
 * game does: the countdown before a level starts, engine pushes, fuel burn, engine sounds and
 * smoke per control button, the HUD timer, compass and camera, and the order in which gems are
 * collected. Each test gets a fresh game from startTheGame, most run 2.1 seconds of game time
 * after loading before steering, and private game fields are read through Player.field and
 * Player.staticField. flyTo wraps the level in a Level whose target is any chosen point, so the
 * Pilot steers the real craft there and ignores the gems.
 */
package com.lordavik.hovercraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.lordavik.hovercraft.craftparts.EnginePart;
import com.lordavik.hovercraft.gamestates.GamePlayState;
import com.lordavik.hovercraft.hudelements.ControlPad;
import com.lordavik.hovercraft.hudelements.Time;
import com.lordavik.hovercraft.ui.CompassButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.andengine.audio.sound.Sound;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    private Player player;

    @Before
    public void startTheGame() {
        player = Player.start();
    }

    /**
     * SR keeps one engine Sound per control button in a private static array, indexed 0 to 3 like
     * the Pilot's buttons.
     */
    private static Sound engineSound(int index) {
        return Player.<Sound[]>staticField(SR.class, "engine")[index];
    }

    /**
     * Counts the particles under the engine smoke's particle system; above zero means the engine
     * is smoking.
     */
    private static int smoke(EnginePart engine) {
        return ((Entity) Player.field(Player.field(engine, "smoke"), "particleSystem")).getChildCount();
    }

    @Test
    public void loadingALevelCountsDownWhileTheCraftAndKeysSleepThenWakesThem() {
        Level level = player.play(6, 0);
        GamePlayState state = (GamePlayState) player.activity.getState();
        assertSame(state.getScene(), level.hovercraft.getFuselage().sprite.getParent());
        List<Body> keys = Player.field(Player.field(level, "world"), "keys");
        Text message = Player.field(player.hud(), "message");
        List<String> shown = new ArrayList<>();
        // Runs at most 200 frames (3.2 seconds) until the craft wakes, requiring the first key
        // body to stay asleep until then.
        for (int frame = 0; frame < 200 && !level.hovercraft.isActive(); frame++) {
            assertFalse(keys.get(0).isActive());
            String text = message.getText().toString();
            // A message text is recorded only when it is visible and differs from the last one
            // recorded, so each countdown word appears once however many frames it shows.
            if (message.isVisible() && (shown.isEmpty() || !shown.get(shown.size() - 1).equals(text))) {
                shown.add(text);
            }
            player.seconds(0.016f);
        }
        assertEquals(Arrays.asList("KEYS & LOCKS 1", "GET READY", "GET SET", "GO"), shown);
        assertTrue(level.hovercraft.isActive());
        assertTrue(keys.get(0).isActive());
        assertFalse(message.isVisible());
    }

    @Test
    public void holdingAControlButtonFiresItsEngineWhichPushesTheCraftAndBurnsTwoFuelASecond() {
        Level level = player.play(0, 1);
        Pilot pilot = new Pilot(player, level);
        player.seconds(2.1f);
        Body body = level.hovercraft.getFuselage().body;
        // A and B together must change the velocity towards negative y, X towards positive x and Y
        // towards negative x; the dot product of the change with that direction must be positive.
        int[][] buttons = { { 0, 1 }, { 2 }, { 3 } };
        Vector2[] push = { new Vector2(0, -1), new Vector2(1, 0), new Vector2(-1, 0) };
        for (int step = 0; step < 3; step++) {
            Vector2 velocity = new Vector2(body.getLinearVelocity());
            float fuel = pilot.fuel();
            for (int button : buttons[step]) {
                pilot.hold(button, true);
            }
            player.seconds(0.5f);
            assertTrue("push " + step, new Vector2(body.getLinearVelocity()).sub(velocity).dot(push[step]) > 0);
            // Half a second at 2 a second per engine burns 1 fuel for one button and 2 for the A
            // and B pair, within 0.05.
            assertEquals("2 a second per engine", fuel - buttons[step].length, pilot.fuel(), 0.05f);
            for (EnginePart engine : level.hovercraft.engineParts) {
                // The lowest set bit of controlMask gives the engine's button, e.g. a mask of 4
                // gives button 2.
                int button = Integer.numberOfTrailingZeros(engine.controlMask);
                boolean held = Arrays.stream(buttons[step]).anyMatch(b -> b == button);
                assertEquals("engine " + button, held, engineSound(button).isPlaying());
                // Engines with a lower button index than the step's first held button are left out
                // of the smoke check.
                if (button >= buttons[step][0]) {
                    assertEquals("smoke of engine " + button, held, smoke(engine) > 0);
                }
            }
            pilot.letGo();
            player.seconds(2);
            // Two seconds after letting go, the step's engine sound must have stopped.
            assertFalse(engineSound(buttons[step][0]).isPlaying());
        }
    }

    @Test
    public void theTimeCountsDownTheCompassPointsToThePadAndTheCameraFollowsAndZooms() {
        Level level = player.play(0, 1);
        Pilot pilot = new Pilot(player, level);
        player.seconds(2.1f);
        Time time = Player.field(player.hud(), "time");
        float start = time.getTotalElapsed();
        player.seconds(3);
        assertEquals(start + 3, time.getTotalElapsed(), 0.05f);
        Text shown = Player.field(time, "text");
        // The timer shows whole seconds left out of 60, truncated, e.g. 5.1 seconds elapsed shows
        // 54.
        assertEquals(String.valueOf((int) (60 - time.getTotalElapsed())), shown.getText().toString().trim());

        CompassButton compass = Player.field((ControlPad) Player.field(player.hud(), "controlPad"), "compassButton");
        Vector2 toPad = new Vector2(level.getTargetPosition()).sub(level.hovercraft.getPosition());
        // The compass rotation is the direction to the pad in degrees from atan2, within one
        // degree.
        assertEquals(Math.toDegrees(Math.atan2(toPad.y, toPad.x)), compass.getRotation(), 1);

        ZoomCamera camera = player.activity.getCamera();
        Sprite fuselage = level.hovercraft.getFuselage().sprite;
        assertEquals(fuselage.getSceneCenterCoordinates()[0], camera.getCenterX(), 1);
        assertEquals(fuselage.getSceneCenterCoordinates()[1], camera.getCenterY(), 1);
        float resting = camera.getZoomFactor();
        assertTrue("zoomed in at rest: " + resting, resting > 0.9f);
        player.press(compass.sprite);
        player.seconds(1);
        // Holding the compass for a second takes the zoom 0.5 below its resting value.
        assertEquals("holding the compass zooms out", resting - 0.5f, camera.getZoomFactor(), 0.02f);
        player.release(compass.sprite);
        player.seconds(3);
        // The resting zoom is read again after three seconds of release so that the speed check
        // starts from the settled value.
        resting = camera.getZoomFactor();
        // Buttons A, B and X together give lift and a rightward push, building the speed that must
        // zoom the camera out.
        for (int button = 0; button < 3; button++) {
            pilot.hold(button, true);
        }
        player.seconds(1.5f);
        assertTrue("zooms out with speed", camera.getZoomFactor() < resting - 0.2f);
        assertEquals(fuselage.getSceneCenterCoordinates()[0], camera.getCenterX(), 1);
        assertEquals(fuselage.getSceneCenterCoordinates()[1], camera.getCenterY(), 1);
    }

    /** Steers the craft towards the point, heedless of the gems, until it is there. */
    private void flyTo(Level level, Vector2 point, BooleanSupplier there) {
        // The wrapping Level shares the real level's info, properties and hovercraft and passes
        // null for the rest, and only its target is replaced, so the game's own Level keeps its
        // real target.
        Pilot pilot = new Pilot(player, new Level(level.levelinfo, null, level.properties, null, level.hovercraft) {
            @Override
            public Vector2 getTargetPosition() {
                return point;
            }
        });
        // At most 2000 frames (32 seconds) of steering before the arrival condition must hold.
        for (int frame = 0; frame < 2000 && !there.getAsBoolean(); frame++) {
            pilot.step();
        }
        assertTrue("the craft got there", there.getAsBoolean());
        pilot.letGo();
    }

    @Test
    public void gemsAreCollectedOnlyInTheirOrderEachLightingItsMarker() {
        Level level = player.play(1, 1);
        player.seconds(2.1f);
        Vector2 first = level.getTargetPosition();
        Position second = level.properties.checkpoints.get(1);
        List<Sprite> markers = new ArrayList<>(Player.<List<Sprite>>field(Player.field(level, "checkpoints"), "markerSprites"));
        Vector2 secondGem = new Vector2(second.x, second.y);
        // Arrival means the craft is within one unit of the second gem.
        flyTo(level, secondGem, () -> new Vector2(secondGem).sub(level.hovercraft.getPosition()).len() < 1);
        assertFalse("the second gem waits for the first", SR.collectGem.isPlaying());
        // The target must still be the first gem, the same object, so touching the second gem
        // early changed nothing.
        assertSame(first, level.getTargetPosition());

        Pilot pilot = new Pilot(player, level);
        // The loop ends as soon as the level hands out a new target object, which is the first gem
        // being collected.
        for (int frame = 0; frame < 1500 && level.getTargetPosition() == first; frame++) {
            pilot.step();
        }
        assertTrue(SR.collectGem.isPlaying());
        assertEquals(1f, SR.collectGem.getRate(), 0.001f);
        assertEquals(second.x, level.getTargetPosition().x, 0);
        assertEquals(second.y, level.getTargetPosition().y, 0);
        // Forty more frames pass before the markers are read: a collected gem's marker shows at
        // alpha 1, a pending one at 0.25.
        for (int frame = 0; frame < 40; frame++) {
            pilot.step();
        }
        assertEquals(1f, markers.get(0).getAlpha(), 0.01f);
        assertEquals(0.25f, markers.get(1).getAlpha(), 0.01f);
        // The first gem played at rate 1 and the second must play at 1.1.
        assertTrue(pilot.fly(100));
        assertEquals("the second gem sounds higher", 1.1f, SR.collectGem.getRate(), 0.001f);
        assertEquals(1f, markers.get(1).getAlpha(), 0.01f);
    }

    @Test
    public void landingOnThePadWithAGemLeftDoesNotFinishTheLevel() {
        Level level = player.play(1, 0);
        player.seconds(2.1f);
        LandingZone pad = level.properties.landingZones.get(0);
        // Flying straight to the pad, the condition waits for pad contact with the craft at rest
        // while the gem is still uncollected.
        flyTo(level, pad.position, () -> pad.isInContact() && level.hovercraft.isAtRest());
        player.seconds(1);
        assertFalse(Pilot.showing(player.hud(), "levelSuccessDialog"));
        // A Pilot on the real level first collects the gem, then lands on the pad, and that must
        // finish the level.
        assertTrue("after the gem the pad counts", new Pilot(player, level).fly(100));
    }
}
