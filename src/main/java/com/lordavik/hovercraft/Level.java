/*
 * Runs one playable level. initialize builds the world, places the hovercraft inactive at the
 * start, wires the HUD and checkpoints, and schedules a countdown that enables control after two
 * seconds. It also installs the contact listeners and registers this object and the handlers with
 * the scene. From then on the scene calls onUpdate each frame to drive the craft from the HUD
 * controls, advance checkpoints and retarget the HUD, let landing zones react to a resting craft,
 * and end the run on time-out, empty fuel or straying too far. hud and
 * collisionSoundContactListener are set only in initialize, so activityPause and the collision
 * queries need it to have run.
 */
package com.lordavik.hovercraft;

import com.badlogic.gdx.math.Vector2;
import com.lordavik.andengine.ContactListenerCollection;
import com.lordavik.andengine.GameActivity;
import com.lordavik.android.Log;
import com.lordavik.hovercraft.persistent.LevelInfo;
import com.lordavik.hovercraft.persistent.TimeTrialLevelInfo;
import com.lordavik.hovercraft.updatehandlers.CameraZoomUpdateHandler;
import com.lordavik.hovercraft.updatehandlers.CollisionSoundContactListener;
import com.lordavik.hovercraft.updatehandlers.CraftDestructionUpdateHandler;
import com.lordavik.hovercraft.updatehandlers.LandingZoneLandedHandler;
import com.lordavik.hovercraft.updatehandlers.LockUpdateHandler;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class Level implements IUpdateHandler {
    public final LevelInfo levelinfo;
    /**
     * Non-null only for a time-trial run; isTimeTrial tests it, and LevelLoader.reload hands both
     * infos back to load.
     */
    public final TimeTrialLevelInfo timeTrialLevelinfo;

    public final LevelProperties properties;
    
    private final World world;
    public final HoverCraft hovercraft;
    private final LevelCheckpoints checkpoints;
    
    /**
     * Where the HUD points: the head checkpoint while any remain, otherwise the target landing
     * zone; recomputed only in initialize and after a collection.
     */
    private Vector2 targetPosition;
    private GameHud hud;
    
    private CollisionSoundContactListener collisionSoundContactListener;
    
    public Level(LevelInfo levelinfo, TimeTrialLevelInfo timeTrialLevelinfo, LevelProperties properties, World world, HoverCraft hovercraft) {
        this.levelinfo = levelinfo;
        this.timeTrialLevelinfo = timeTrialLevelinfo;
        this.properties = properties;
        this.world = world;
        this.hovercraft = hovercraft;
        // LevelCheckpoints keeps this same list and removes entries from it as checkpoints are
        // collected, so properties.checkpoints shrinks during play.
        checkpoints = new LevelCheckpoints(properties.checkpoints);
    }
    
    public void initialize(final GameActivity activity, final Scene scene, final PhysicsWorld physicsWorld) {
        world.populate(activity, scene, physicsWorld);

        hovercraft.initialize(scene, physicsWorld, properties.startPosition);
        // The craft stays inert through the countdown; the delayed action below re-activates it.
        hovercraft.setActive(false);
        
        hud = new GameHud(activity, scene, this, hovercraft.getEngineConfiguration());
        
        checkpoints.attach(activity, scene, hud);
        
        // Countdown timeline in seconds: level name at 0.01, then GET READY at 1.25, GET SET at
        // 1.5 and GO at 1.75; at 2.0 the message is hidden and HUD, keys and craft are enabled.
        showMessage(activity, 0.01f, properties.name);
        showMessage(activity, 1.25f, "GET READY");
        showMessage(activity, 1.5f, "GET SET");
        showMessage(activity, 1.75f, "GO");
        activity.executeDelayed(2.0f, new GameActivity.DelayedAction() {
            @Override
            public void execute() {
                hud.hideMessage();
                hud.enable();
                world.enableKeys();
                hovercraft.setActive(true);
            }
        });
        
        // Must follow checkpoints.attach, because hasCheckpoints counts the sprites attach
        // creates; before it, this would target the landing zone even when checkpoints exist.
        targetPosition = checkpoints.getPosition(getLandingZonePosition());
        hud.setTargetPosition(targetPosition);

        CraftDestructionUpdateHandler craftDestructionUpdateHandler = new CraftDestructionUpdateHandler();
        LandingZoneLandedHandler landingZoneLandedHandler = new LandingZoneLandedHandler(world);
        LockUpdateHandler lockUpdateHandler = new LockUpdateHandler(world);
        collisionSoundContactListener = new CollisionSoundContactListener();
        // setContactListener takes a single listener, so the collection forwards each contact to
        // all four handlers.
        ContactListenerCollection contactListenerCollection = new ContactListenerCollection(
            craftDestructionUpdateHandler,
            landingZoneLandedHandler,
            lockUpdateHandler,
            collisionSoundContactListener);
        physicsWorld.setContactListener(contactListenerCollection);

        scene.registerUpdateHandler(this);
        scene.registerUpdateHandler(physicsWorld);
        scene.registerUpdateHandler(craftDestructionUpdateHandler);
        scene.registerUpdateHandler(landingZoneLandedHandler);
        scene.registerUpdateHandler(lockUpdateHandler);
        scene.registerUpdateHandler(new CameraZoomUpdateHandler(activity, hovercraft, hud));

        // Setting the HUD on the camera draws it in screen space instead of scrolling with the
        // scene.
        activity.getCamera().setHUD(hud);
        
        activity.setOnBackListener(new GameActivity.OnBackListener() {
            @Override
            public void onBack() {
                hud.handleOnBack();
            }
        });
    }
    
    /**
     * The message is final so the anonymous action can capture it; hud is read when the action
     * runs, after initialize has assigned it.
     */
    private void showMessage(GameActivity activity, float time, final String message) {
        activity.executeDelayed(time, new GameActivity.DelayedAction() {
            @Override
            public void execute() {
                hud.showMessage(message);
            }
        });
    }

    @Override
    public void onUpdate(float elapsedSec) {
        // With no fuel the craft gets a control state of 0 and receives no player input.
        hovercraft.update(elapsedSec, hud.isFuelEmpty() ? 0 : hud.getControlState());
        // collect is true only on the frame a checkpoint is taken, so the target is recomputed
        // just then.
        if (checkpoints.collect(hovercraft)) {
            targetPosition = checkpoints.getPosition(getLandingZonePosition());
            hud.setTargetPosition(targetPosition);
        }
        for (LandingZone landingZone : world.landingZones) {
            landingZone.update(elapsedSec, hovercraft);
            // A zone is handled only while touching and with the craft at rest; it also gets
            // whether checkpoints remain and this level.
            if (landingZone.isInContact() && hovercraft.isAtRest()) {
                landingZone.handleLanded(elapsedSec, hud, hovercraft, checkpoints.hasCheckpoints(), this);
            }
        }
        hud.update(elapsedSec);
        // Failures are checked in a fixed order (time, then fuel, then distance), so a frame shows
        // at most one failure dialog.
        if (hud.isTimeUp()) {
            hud.showFailureDialog("OUT OF TIME");
        } else if (hud.isOutOfFuel()) {
            hud.showFailureDialog("OUT OF FUEL");
        } else {
            // temp is reused to avoid allocating each frame; it is reset first because sub changes
            // it in place.
            temp.set(targetPosition);
            // len2 is the squared distance: 10000 is 100 units and 15000 about 122.5. Example: a
            // squared distance of 12500 gives a fade of (12500 - 10000) / 5000 = 0.5.
            float distance = temp.sub(hovercraft.getPosition()).len2();
            if (distance > 10000.0f) {
                if (distance < 15000.0f) {
                    float fadeAlpha = (distance - 10000.0f) / 5000.0f;
                    hud.setFadeAlpha(fadeAlpha);
                } else {
                    Log.i("Got lost when at %s and target was at %s, gone by a distance of %.4f", hovercraft.getPosition(), targetPosition, distance);
                    AchievementUtil.Instance.unlock(AchievementUtil.LOST_SOUL);
                    hud.showFailureDialog("GOT LOST");
                }
            } else {
                // Within 100 units any fade is cleared.
                hud.setFadeAlpha(0.0f);
            }
        }
    }

    @Override
    public void reset() {}
    
    private final Vector2 temp = new Vector2();

    /**
     * Returns the first TargetLandingZone's position in list order, or null when the world has
     * none.
     */
    private Vector2 getLandingZonePosition() {
        for (LandingZone landingZone : world.landingZones) {
            if (landingZone instanceof TargetLandingZone) {
                return landingZone.position;
            }
        }
        return null;
    }
    
    public Vector2 getTargetPosition() {
        return targetPosition;
    }

    public void activityPause() {
        hud.activityPause();
    }

    public void unload() {
        Log.d("Unloading level");
        world.unload();
    }

    /**
     * Counts come from the listener created in initialize, so these report collisions since then.
     */
    public boolean noCollisionsOccured() {
        return collisionSoundContactListener.getCollisionCount() == 0;
    }

    public boolean noPropellerCollisionsOccured() {
        return !collisionSoundContactListener.hasPropellerCollisions();
    }

    public boolean isTimeTrial() {
        return timeTrialLevelinfo != null;
    }
}
