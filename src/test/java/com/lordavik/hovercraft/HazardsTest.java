/*
 * Robolectric tests that run real levels and check how the game's hazards and pads behave:
 * refuelling, hard landings, propellers, keys and locks, and collision sounds. Each test begins
 * with play, which starts a fresh game, loads a level by chapter and index and lets the countdown
 * pass. It then steers the craft through Pilot or lift and advances simulated time with seconds
 * and within. Checks read sounds, sprites and bodies, some by field name through Player.field, and
 * most tests end by asserting that the matching achievement flag reached the preferences.
 */
package com.lordavik.hovercraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.lordavik.hovercraft.ui.RotatorSpriteFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HazardsTest {
    /**
     * Set by play; every test must call play before using them.
     */
    private Player player;
    private Scene scene;
    private Level level;
    private Pilot pilot;

    @Test
    public void landingOnARefuellingPadFillsTheTankWithThePumpRunningUntilFullOrLiftOff() {
        // No input is given before the pump check, so the level's start has to bring the craft
        // onto the pad within 3 seconds.
        play(4, 0);
        assertTrue("pump starts", player.within(3, () -> SR.fuelPump.isPlaying()));
        assertTrue(SR.fuelPump.isLooping());
        player.seconds(1);
        float refuelled = pilot.fuel();
        // After 1 more second the fuel must be strictly between 30 and 100: refuelling has begun
        // but the tank isn't full.
        assertTrue("refuelling", refuelled > 30 && refuelled < 100);
        // 0.3 s with fingers 0 and 1 held lifts the craft off the pad; letting go lets it drop
        // back for the restart check.
        pilot.hold(0, true);
        pilot.hold(1, true);
        player.seconds(0.3f);
        pilot.letGo();
        assertFalse("lift-off stops the pump", SR.fuelPump.isPlaying());
        assertTrue("pump restarts on landing", player.within(4, () -> SR.fuelPump.isPlaying()));
        // Exact equality with 100 expects the fuel to stop at full; the extra 0.1 s gives the game
        // time to stop the pump.
        assertTrue("fills up to 100", player.within(10, () -> pilot.fuel() == 100));
        player.seconds(0.1f);
        assertFalse("full tank stops the pump", SR.fuelPump.isPlaying());
        assertStored(AchievementUtil.FILL_HER_UP);
    }

    @Test
    public void aHardLandingBreaksEnginesOffWithACrashAndAVibration() {
        play(0, 3);
        CraftPart fuselage = level.hovercraft.getFuselage();
        // Before the crash the first engine's sprite hangs under the fuselage's sprite.
        assertSame(fuselage.sprite, level.hovercraft.engineParts.get(0).sprite.getParent());
        // Climb until y is below 9.5, keep pushing right until x passes 11, then let go and drop
        // with no thrust.
        lift(9.5f);
        player.within(4, () -> level.hovercraft.getPosition().x > 11);
        pilot.letGo();
        assertTrue("an engine breaks off", player.within(6, () -> brokenEngine() != null));
        CraftPart engine = brokenEngine();
        // A broken engine has a body of its own, and its sprite has moved from the fuselage to the
        // scene.
        assertNotSame(fuselage.body, engine.body);
        assertSame(scene, engine.sprite.getParent());
        assertTrue("crash sound", Player.<Sound>staticField(SR.class, "crash").isPlaying());
        Vibrator vibrator = (Vibrator) player.activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Robolectric's vibrator shadow records the last duration asked for; the crash has to
        // vibrate for 75 ms.
        assertEquals(75, shadowOf(vibrator).getMilliseconds());
        assertStored(AchievementUtil.YOUVE_DONE_BROKE_IT);
    }

    @Test
    public void aPropellerSpinsOnItsMotorAndKnocksTheCraftAway() {
        play(3, 0);
        TextureRegion[] regions = Player.field(GR.rotatorSpriteFactory, "regions");
        Sprite rotator = null;
        for (Sprite sprite : Player.children(scene, Sprite.class)) {
            if (sprite.getTextureRegion() == regions[RotatorSpriteFactory.SMALL]) {
                rotator = sprite;
            }
        }
        float angle = rotator.getRotation();
        player.seconds(0.5f);
        // The speed is read as radians per second: at 2 rad/s, 0.5 s turns 1 rad, about 57.3
        // degrees, and the sprite's rotation must change by that within 3 degrees.
        double motorTurn = Math.toDegrees(level.properties.rotators.get(0).speed * 0.5f);
        assertEquals("it turns at its motor's speed", motorTurn, rotator.getRotation() - angle, 3);
        assertTrue(level.noPropellerCollisionsOccured());

        lift(29.9f);
        Body craft = level.hovercraft.getFuselage().body;
        Vector2 before = new Vector2();
        // While the sound is silent, each poll copies the craft's velocity into before, and since
        // set returns the vector the == null test stays false, so before ends up holding the last
        // velocity before the hit.
        assertTrue("the craft hits it", player.within(6, () -> SR.rotatorCollision.isPlaying() || before.set(craft.getLinearVelocity()) == null));
        Vector2 after = craft.getLinearVelocity();
        // The velocity change across the hit must be longer than 0.5: going from (3, 0) to (2.6,
        // 0.3) is exactly 0.5 and would fail.
        assertTrue("the craft is pushed", Math.hypot(after.x - before.x, after.y - before.y) > 0.5);
        assertFalse(level.noPropellerCollisionsOccured());
        assertStored(AchievementUtil.SLAPSGIVING);
    }

    @Test
    public void aKeyDroppedIntoItsLockUnlocksAndItsBarriersFadeAndGo() {
        play(6, 0);
        World world = Player.field(level, "world");
        List<Sprite> keys = Player.field(world, "keySprites");
        Map<String, List<Sprite>> barriersByKey = Player.field(world, "barrierSprites");
        Sprite key = keys.get(0);
        // Barriers are looked up in the world's map under the key name "Key.0".
        List<Sprite> barriers = barriersByKey.get("Key.0");
        assertFalse(SR.unlock.isPlaying());
        // Again no input is given: the key has to reach its lock by itself within 3 seconds, and
        // leaving the scene is the sign that it was used.
        assertTrue("the key leaves the scene", player.within(3, () -> key.getParent() == null));
        assertTrue(SR.unlock.isPlaying());
        player.seconds(0.5f);
        // Half a second after the unlock the first barrier is partly faded but still attached to
        // the scene.
        assertTrue("the barriers fade", barriers.get(0).getAlpha() < 0.9f);
        assertSame(scene, barriers.get(0).getParent());
        // After 1.1 s in all, every barrier of that key must have left the scene.
        player.seconds(0.6f);
        for (Sprite barrier : barriers) {
            assertNull("the barriers go", barrier.getParent());
        }
        // fly reports whether the pilot finishes the level within 60 seconds, which needs the
        // barriers gone.
        assertTrue("the craft flies through", pilot.fly(60));
        assertStored(AchievementUtil.THERE_IS_NO_DANA);
        assertStored(AchievementUtil.FIRST_DOWN);
    }

    @Test
    public void twoKeysEachUnlockTheirOwnLock() {
        play(6, 4);
        // A copy keeps both sprites in hand even if the world's list changes while the level runs.
        List<Sprite> keys = new ArrayList<>(Player.<List<Sprite>>field(Player.field(level, "world"), "keySprites"));
        assertEquals(2, keys.size());
        assertTrue("both keys leave the scene", player.within(4, () -> keys.get(0).getParent() == null && keys.get(1).getParent() == null));
    }

    @Test
    public void theCraftHittingTheGroundAndCratesPlaysEachKindsSound() {
        play(2, 0);
        player.seconds(0.5f);
        // Within 0.5 s the craft has dropped onto the ground, while crates that start at rest must
        // make no sound.
        assertTrue("the craft settles onto the ground", SR.terrainCollision.isPlaying());
        assertFalse("the crates rest quietly", SR.boxCollision.isPlaying());
        // Climb above y = 30.4 and keep pushing right into the crates.
        lift(30.4f);
        assertTrue("the craft knocks the crates", player.within(6, () -> SR.boxCollision.isPlaying()));
        assertStored(AchievementUtil.IT_WASNT_ME);
        assertStored(AchievementUtil.HEAVY_DUTY);
    }

    /** Starts the game and loads the level as the level picker does, then waits past GO. */
    private void play(int chapter, int index) {
        player = Player.start();
        level = player.play(chapter, index);
        scene = player.activity.getState().getScene();
        // The pilot is built on the same player and level, so its inputs reach this game.
        pilot = new Pilot(player, level);
        player.seconds(2.1f);
    }

    /** Lifts with A and B while pushing right with X until above that height, then only pushes. */
    private void lift(float height) {
        // Fingers 0 and 1 are let go once y falls below height, meaning the craft is higher;
        // finger 2 stays down so it keeps pushing right, and if height isn't reached within 2 s
        // they are let go anyway.
        pilot.hold(0, true);
        pilot.hold(1, true);
        pilot.hold(2, true);
        player.within(2, () -> level.hovercraft.getPosition().y < height);
        pilot.hold(0, false);
        pilot.hold(1, false);
    }

    private CraftPart brokenEngine() {
        // Returns the first broken engine part in list order, or null while all are still
        // attached.
        for (CraftPart part : level.hovercraft.engineParts) {
            if (part.broken) {
                return part;
            }
        }
        return null;
    }

    /** The achievement's flag reaches the preferences from a background task. */
    private void assertStored(String achievement) {
        // The key is also the assertion's message, so a failure names the missing flag.
        String key = "achievement." + achievement + ".gotten";
        assertTrue(key, player.stored(key));
    }
}
