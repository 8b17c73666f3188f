package com.lordavik.hovercraft;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.lordavik.hovercraft.hudelements.ControlPad;
import com.lordavik.hovercraft.ui.ControlButton;
import com.lordavik.hovercraft.ui.DialogBase;

import org.andengine.entity.sprite.Sprite;

/**
 * Flies a level by holding the on-screen control buttons, as a player would: A and B lift from
 * the left and right, X pushes right and Y pushes left. It climbs first, flies to the level's
 * target (the next gem, then the pad) at that height, descends onto it slowly, and waits on a
 * refuelling pad until the tank is full.
 */
class Pilot {
    private static final float HOVER = 5;
    private final Player player;
    private final Level level;
    private final GameHud hud;
    private final ControlButton[] buttons = new ControlButton[4];
    private final boolean[] held = new boolean[4];
    private Vector2 lastTarget;
    private float cruise;
    private boolean refuelled;

    Pilot(Player player, Level level) {
        this.player = player;
        this.level = level;
        hud = player.hud();
        ControlPad pad = Player.field(hud, "controlPad");
        String[] names = { "buttonA", "buttonB", "buttonX", "buttonY" };
        for (int i = 0; i < 4; i++) {
            buttons[i] = Player.field(pad, names[i]);
        }
    }

    /** Holds or lets go of control button A, B, X or Y (0 to 3), one finger each. */
    void hold(int index, boolean down) {
        if (held[index] != down) {
            held[index] = down;
            Sprite sprite = Player.field(buttons[index], "normalSprite");
            player.touch(down ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, player.viewPoint(sprite, sprite.getWidth() / 2, sprite.getHeight() / 2), index + 1);
        }
    }

    void letGo() {
        for (int i = 0; i < 4; i++) {
            hold(i, false);
        }
    }

    float fuel() {
        return Player.field(Player.field(hud, "fuel"), "remainingFuel");
    }

    static boolean showing(GameHud hud, String dialog) {
        return ((DialogBase) Player.field(hud, dialog)).isShowing();
    }

    /** Flies until a result dialog shows or the time is over; true when it is the success dialog. */
    boolean fly(float seconds) {
        for (int frame = 0; frame < seconds * 62.5f; frame++) {
            if (showing(hud, "levelSuccessDialog") || showing(hud, "failureDialog")) {
                break;
            }
            step();
        }
        letGo();
        return showing(hud, "levelSuccessDialog");
    }

    /** One control decision, then a frame. */
    void step() {
        for (LandingZone zone : level.properties.landingZones) {
            if (zone instanceof RefuelingLandingZone && zone.container.contains(level.hovercraft.getPosition().x, level.hovercraft.getPosition().y) && !refuelled) {
                refuelled = fuel() >= 100;
                letGo();
                player.seconds(0.016f);
                return;
            }
        }
        Body body = level.hovercraft.getFuselage().body;
        Vector2 position = new Vector2(level.hovercraft.getPosition());
        Vector2 velocity = new Vector2(body.getLinearVelocity()).mul(2);
        Vector2 target = level.getTargetPosition();
        boolean landing = target == landingZonePosition();
        if (target != lastTarget) {
            lastTarget = target;
            cruise = Math.min(position.y, target.y - (landing ? HOVER : 0));
        }
        cruise = Math.min(cruise, position.y + 0.5f);
        float dx = target.x - position.x;
        boolean near = Math.abs(dx) < 1.5f;
        float goalY = near ? target.y : cruise;
        float wantVx = !near && position.y > goalY + 1.5f ? 0 : Math.max(-5, Math.min(5, dx * 0.8f));
        float wantVy = Math.max(-2.5f, Math.min(near ? 1.2f : 2.5f, (goalY - position.y) * 0.8f));
        float tilt = body.getAngle() + body.getAngularVelocity() * 0.4f;
        boolean lift = velocity.y > wantVy;
        hold(0, tilt < -0.04f || (lift && tilt <= 0.04f));
        hold(1, tilt > 0.04f || (lift && tilt >= -0.04f));
        hold(2, velocity.x < wantVx - 0.2f);
        hold(3, velocity.x > wantVx + 0.2f);
        player.seconds(0.016f);
    }

    private Vector2 landingZonePosition() {
        for (LandingZone zone : level.properties.landingZones) {
            if (zone instanceof TargetLandingZone) {
                return zone.position;
            }
        }
        return null;
    }
}
