package com.lordavik.hovercraft;

import android.annotation.SuppressLint;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.lordavik.andengine.GameActivity;
import com.lordavik.andengine.SpriteSheet;
import com.lordavik.android.Log;
import com.lordavik.hovercraft.ui.SpriteAnimations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.SpriteBatch;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

@SuppressLint({"UseSparseArrays", "DefaultLocale"})
public class World {
    // Level data is in tile units, so positions are scaled by this many scene pixels per tile:
    // tile (3,2) is drawn at (48,32).
    private static final int TILE_SIZE = 16;
    // Shared generator that picks one of four box images, so boxes of the same kind look mixed.
    private static final Random RND = new Random();
    public final Iterable<LandingZone> landingZones;
    private final List<Polygon> polygons;
    private final List<Tile> tiles;
    private final SpriteSheet sheet;
    private final List<Position> dynamicBoxesInitialPositions;
    private GameActivity activity;
    private Scene scene;
    // Parallel to keySprites: index i in both lists belongs to the same key, and unlock removes
    // both entries at the same index to keep them aligned.
    private final List<Body> keys = new ArrayList<>();
    private final List<Sprite> keySprites = new ArrayList<>();

    // Both barrier maps are keyed by the "Key.N" id of the key that opens them, which is the same
    // string stored as that key body's user data.
    private final Map<String, List<Body>> barrierBodies = new HashMap<>();
    private final Map<String, List<Sprite>> barrierSprites = new HashMap<>();

    private PhysicsWorld physicsWorld;
    private final List<Rotators> rotators;
    private final LockInfo lockInfo;

    public World(List<LandingZone> landingZones, List<Polygon> polygons, List<Tile> tiles, List<Position> dynamicBoxesInitialPositions, SpriteSheet sheet, List<Rotators> rotators, LockInfo lockInfo) {
        this.landingZones = landingZones;
        this.polygons = polygons;
        this.tiles = tiles;
        this.sheet = sheet;
        this.dynamicBoxesInitialPositions = dynamicBoxesInitialPositions;
        this.rotators = rotators;
        this.lockInfo = lockInfo;
    }

    // Stores activity, scene and physicsWorld in fields that enableKeys and unlock rely on later,
    // so this must run before either of them.
    public void populate(GameActivity activity, Scene scene, PhysicsWorld physicsWorld) {
        this.activity = activity;
        fillScene(activity, scene);
        fillPhysicsWorld(activity, physicsWorld, scene);
    }

    @SuppressLint("UseSparseArrays")
    private void fillScene(GameActivity activity, Scene scene) {
        this.scene = scene;
        // Groups tiles by sprite index so that each index gets one SpriteBatch sized to exactly
        // its tile count: ten tiles of index 3 give one batch with capacity 10.
        Map<Integer, List<Tile>> stacks
                = new HashMap<>();

        for(Tile tile : tiles) {
            if(!stacks.containsKey(tile.index)) {
                stacks.put(tile.index, new ArrayList<Tile>());
            }
            List<Tile> list = stacks.get(tile.index);
            list.add(tile);
        }

        for(int index : stacks.keySet()) {
            List<Tile> list = stacks.get(index);

            SpriteBatch batch = new SpriteBatch(sheet.atlas, list.size(), activity.getVertexBufferObjectManager());
            for(Tile tile : list) {
                // The four trailing 1f values are white tint and full alpha, so tiles are drawn
                // with their sheet colours unchanged.
                batch.draw(sheet.get(index),
                        tile.position.x * TILE_SIZE,
                        tile.position.y * TILE_SIZE,
                        TILE_SIZE, TILE_SIZE, 1f, 1f, 1f, 1f);
            }
            // A SpriteBatch shows nothing until submit is called after the draw calls.
            batch.submit();
            scene.attachChild(batch);
        }
    }

    private void fillPhysicsWorld(GameActivity activity, PhysicsWorld physicsWorld, Scene scene) {
        this.physicsWorld = physicsWorld;
        // The tile-based fillers get TILE_SIZE to scale level coordinates, while keys, locks and
        // barriers place their bodies directly from lockInfo positions.
        fillPolygons(activity, physicsWorld, TILE_SIZE);
        fillLandingZones(activity, physicsWorld, TILE_SIZE);
        fillBoxes(activity, physicsWorld, scene, TILE_SIZE);
        fillRotators(activity, physicsWorld, scene, TILE_SIZE);
        fillKeys(physicsWorld, scene);
        fillLocks(physicsWorld, scene);
        fillBarriers(physicsWorld, scene);
    }

    private void fillBarriers(PhysicsWorld physicsWorld, Scene scene) {
        // The dynamic box filter lets barriers hit every category in use. Locks, keys and boxes
        // use the same filter.
        final FixtureDef boxFixtureDefinition = PhysicsFactory.createFixtureDef(5.0f, 0.5f, 0.5f);
        boxFixtureDefinition.filter.categoryBits = Physics.CATEGORY_DYNAMICBOX;
        boxFixtureDefinition.filter.maskBits = Physics.MASK_DYNAMICBOX;

        for(final int number : lockInfo.barriers.keySet()) {
            for(Vector2 position : lockInfo.barriers.get(number)) {
                Sprite sprite = GR.locksSpriteFactory.createBarrier(number);
                Body body = PhysicsFactory.createBoxBody(physicsWorld, sprite, BodyDef.BodyType.StaticBody, boxFixtureDefinition);
                // Places the barrier at the centre of a half-unit cell: position (4,6) becomes
                // (2.25, 3.25).
                body.setTransform((position.x + 0.5f) * 0.5f, (position.y + 0.5f) * 0.5f, 0);
                // The number is shared with the key id built below, so barrier "Barrier.2" is
                // opened by "Key.2".
                body.setUserData(String.format("Barrier.%d", number));
                scene.attachChild(sprite);
                physicsWorld.registerPhysicsConnector(new PhysicsConnector(sprite, body, true, true));

                // Barriers are grouped by the id of the key that opens them
                String id = String.format("Key.%d", number);
                if(! barrierBodies.containsKey(id)) {
                    barrierBodies.put(id, new ArrayList<Body>());
                }
                if(! barrierSprites.containsKey(id)) {
                    barrierSprites.put(id, new ArrayList<Sprite>());
                }
                barrierBodies.get(id).add(body);
                barrierSprites.get(id).add(sprite);
            }
        }
    }

    private void fillLocks(PhysicsWorld physicsWorld, Scene scene) {
        final FixtureDef boxFixtureDefinition = PhysicsFactory.createFixtureDef(5.0f, 0.5f, 0.5f);
        boxFixtureDefinition.filter.categoryBits = Physics.CATEGORY_DYNAMICBOX;
        boxFixtureDefinition.filter.maskBits = Physics.MASK_DYNAMICBOX;

        for(Map.Entry<Integer, Vector2> entry : lockInfo.locks.entrySet()) {
            Vector2 position = entry.getValue();
            Sprite sprite = GR.locksSpriteFactory.createLock(entry.getKey());
            // A static body never moves, so a lock stays where it is placed, and its box takes its
            // size from the lock sprite.
            Body body = PhysicsFactory.createBoxBody(physicsWorld, sprite, BodyDef.BodyType.StaticBody, boxFixtureDefinition);
            // Uses the same half-cell centring as barriers: (x + 0.5) * 0.5.
            body.setTransform((position.x + 0.5f) * 0.5f, (position.y + 0.5f) * 0.5f, 0);
            body.setUserData(String.format("Lock.%d", entry.getKey()));
            scene.attachChild(sprite);
            physicsWorld.registerPhysicsConnector(new PhysicsConnector(sprite, body, true, true));
        }
    }

    private void fillKeys(PhysicsWorld physicsWorld, Scene scene) {
        final FixtureDef boxFixtureDefinition = PhysicsFactory.createFixtureDef(2.5f, 0.15f, 0.75f);
        boxFixtureDefinition.filter.categoryBits = Physics.CATEGORY_DYNAMICBOX;
        boxFixtureDefinition.filter.maskBits = Physics.MASK_DYNAMICBOX;

        for(Map.Entry<Integer, Vector2> entry : lockInfo.keys.entrySet()) {
            Vector2 position = entry.getValue();
            Sprite sprite = GR.locksSpriteFactory.createKey(entry.getKey());
            Body body = PhysicsFactory.createBoxBody(physicsWorld, sprite, BodyDef.BodyType.DynamicBody, boxFixtureDefinition);
            // Inactive bodies are neither simulated nor collided, so keys stay inert until
            // enableKeys turns them on.
            body.setActive(false);
            // Unlike locks and barriers, keys get no +0.5 centring: position (4,6) becomes (2,3).
            body.setTransform(position.x * 0.5f, position.y * 0.5f, 0);
            // unlock matches its keyId argument against this string.
            body.setUserData(String.format("Key.%d", entry.getKey()));
            scene.attachChild(sprite);
            physicsWorld.registerPhysicsConnector(new PhysicsConnector(sprite, body, true, true));
            keys.add(body);
            keySprites.add(sprite);
        }
    }

    private void fillRotators(GameActivity activity, PhysicsWorld physicsWorld, Scene scene, float tileSize) {
        for (Rotators rotator : rotators) {
            Sprite sprite = GR.rotatorSpriteFactory.create(rotator.size);
            FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(10.0f, 0.2f, 0.5f);
            // The rotator mask leaves out the terrain category, so rotators pass through terrain
            // and landing pads. The terrain mask likewise leaves out rotators.
            objectFixtureDef.filter.categoryBits = Physics.CATEGORY_ROTATOR;
            objectFixtureDef.filter.maskBits = Physics.MASK_ROTATOR;

            // Pivot point of the rotator in scene pixels.
            float rx = rotator.position.x * tileSize;
            float ry = rotator.position.y * tileSize;
            float rw = GR.rotatorSpriteFactory.getWidth(rotator.size);
            float rh = GR.rotatorSpriteFactory.getHeight(rotator.size);

            // The 1x1 static anchor sits at the pivot and holds the rotator in place through the
            // joint below. It shares the rotator fixture definition, so its collision filter is
            // the same.
            Body anchorBody = PhysicsFactory.createBoxBody(physicsWorld, new Rectangle(rx, ry, 1, 1, activity.getVertexBufferObjectManager()), BodyDef.BodyType.StaticBody, objectFixtureDef);

            // The rectangle is offset by half its size so it is centred on the pivot: pivot
            // (160,80) with a 64x16 rotator gives a top-left corner of (128,72).
            Body rotatorBody = PhysicsFactory.createBoxBody(physicsWorld,
                    new Rectangle(rx - rw / 2, ry - rh / 2, rw, rh, activity.getVertexBufferObjectManager()), BodyDef.BodyType.DynamicBody,
                    objectFixtureDef);
            // Keeps the body's current position and only applies the configured starting angle.
            rotatorBody.setTransform(rotatorBody.getPosition().x, rotatorBody.getPosition().y, rotator.angle);

            scene.attachChild(sprite);
            // The sprite is only linked to the moving body; the anchor has no sprite.
            physicsWorld.registerPhysicsConnector(new PhysicsConnector(sprite, rotatorBody));

            RevoluteJointDef revoluteJointDef = new RevoluteJointDef();
            // The joint pivots on the anchor's centre. Its motor turns the rotator at
            // rotator.speed, with the force limited by rotator.torque, so an obstacle heavy enough
            // can stall it.
            revoluteJointDef.initialize(anchorBody, rotatorBody, anchorBody.getWorldCenter());
            revoluteJointDef.enableMotor = true;
            revoluteJointDef.motorSpeed = rotator.speed;
            revoluteJointDef.maxMotorTorque = rotator.torque;

            physicsWorld.createJoint(revoluteJointDef);
        }
    }

    private void fillPolygons(GameActivity activity, PhysicsWorld physicsWorld, float tileSize) {
        // Zero density suits these bodies, which never move. Each polygon edge becomes its own
        // line body in the terrain collision category.
        FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(0, 0.5f, 0.5f);
        fixtureDef.filter.categoryBits = Physics.CATEGORY_TERRAIN;
        fixtureDef.filter.maskBits = Physics.MASK_TERRAIN;

        for(Polygon polygon : polygons) {
            for(Segment segment : polygon.getSegments()) {
                Line l = new Line(segment.a.x * tileSize,
                        segment.a.y * tileSize,
                        segment.b.x * tileSize,
                        segment.b.y * tileSize,
                        activity.getVertexBufferObjectManager());
                // The Line is only used as geometry for the body and is never attached to the
                // scene.
                PhysicsFactory.createLineBody(physicsWorld, l, fixtureDef);
            }
        }
    }

    private void fillLandingZones(GameActivity activity, PhysicsWorld physicsWorld, float tileSize) {
        // Pads use a lower elasticity (0.25) than terrain (0.5), so craft bounce less when
        // landing.
        FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(0, 0.25f, 0.5f);
        fixtureDef.filter.categoryBits = Physics.CATEGORY_TERRAIN;
        fixtureDef.filter.maskBits = Physics.MASK_TERRAIN;

        for(LandingZone landingZone : landingZones) {
            Rectangle pad = landingZone.pad;
            // The pad rectangle is in tile units: a pad at (2,10), 3 wide and 1 high, gives x1=32,
            // y1=160, x2=80, y2=176.
            float x1 = pad.getX() * tileSize;
            float y1 = pad.getY() * tileSize;
            float x2 = ((pad.getX() + pad.getWidth()) * tileSize);
            float y2 = ((pad.getY() + pad.getHeight()) * tileSize);

            // The pad is built from four separate edge bodies so it is solid on every side.
            Body top = PhysicsFactory.createLineBody(physicsWorld, new Line(x1, y1, x2, y1, activity.getVertexBufferObjectManager()), fixtureDef);
            PhysicsFactory.createLineBody(physicsWorld, new Line(x1, y2, x2, y2, activity.getVertexBufferObjectManager()), fixtureDef);
            PhysicsFactory.createLineBody(physicsWorld, new Line(x1, y1, x1, y2, activity.getVertexBufferObjectManager()), fixtureDef);
            PhysicsFactory.createLineBody(physicsWorld, new Line(x2, y1, x2, y2, activity.getVertexBufferObjectManager()), fixtureDef);

            // Only the top edge carries the LandingZone as user data, so contact code that looks
            // the zone up from user data finds it only on the top surface.
            top.setUserData(landingZone);
        }
    }

    private void fillBoxes(GameActivity activity, PhysicsWorld physicsWorld, Scene scene, float tileSize) {
        final FixtureDef boxFixtureDefinition = PhysicsFactory.createFixtureDef(5.0f, 0.5f, 0.5f);
        boxFixtureDefinition.filter.categoryBits = Physics.CATEGORY_DYNAMICBOX;
        boxFixtureDefinition.filter.maskBits = Physics.MASK_DYNAMICBOX;

        for(Position position : dynamicBoxesInitialPositions) {
            // Each box fills exactly one tile: position (5,7) spans x 80 to 96 and y 112 to 128.
            float x1 = position.x * tileSize;
            float y1 = position.y * tileSize;
            float x2 = (position.x + 1) * tileSize;
            float y2 = (position.y + 1) * tileSize;

            Body body = PhysicsFactory.createBoxBody(
                    physicsWorld,
                    new Rectangle(x1, y1, x2-x1, y2 - y1, activity.getVertexBufferObjectManager()),
                    BodyDef.BodyType.DynamicBody,
                    boxFixtureDefinition);
            // Every box carries the same "Box" tag, so boxes cannot be told apart by their user
            // data.
            body.setUserData("Box");

            // The sprite starts at (0,0); the physics connector below moves and rotates it to
            // follow the body on each update.
            Sprite sprite = new Sprite(0, 0,
                    GR.boxSheet.get(RND.nextInt(4)),
                    activity.getVertexBufferObjectManager());
            // Culling skips drawing the sprite while it is off screen.
            sprite.setCullingEnabled(true);

            scene.attachChild(sprite);
            physicsWorld.registerPhysicsConnector(new PhysicsConnector(sprite, body, true, true));
        }
    }

    // Activates every key created in fillKeys so they begin to fall and collide.
    public void enableKeys() {
        for(Body body : keys) {
            body.setActive(true);
        }
    }

    // Finds the first remaining key whose user data equals keyId, removes it from the world and
    // fades out its barriers. The loop stops right after removing index i, so the index shift from
    // the removals does not affect iteration.
    public void unlock(final String keyId) {
        for(int i=0; i<keys.size(); ++i) {
            final Body key = keys.get(i);
            if(key.getUserData().toString().equals(keyId)) {
                final Sprite keySprite = keySprites.get(i);
                // The connector is unregistered before its body is destroyed so that later physics
                // updates no longer reach the destroyed body.
                PhysicsConnector physicsConnector = physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(keySprite);
                physicsWorld.unregisterPhysicsConnector(physicsConnector);
                physicsWorld.destroyBody(physicsConnector.getBody());
                // The key is removed from both parallel lists at the same index.
                keys.remove(i);
                keySprites.remove(i);
                scene.detachChild(keySprite);

                SpriteAnimations.wobbleOut(keySprite);

                for(Sprite barrier : barrierSprites.get(keyId)) {
                    // Fades each barrier from fully opaque to transparent over one second; the
                    // barriers still block movement during the fade.
                    barrier.registerEntityModifier(new AlphaModifier(1f, 1f, 0f));
                }

                // Remove the barriers once they have faded out
                activity.executeDelayed(1f, new GameActivity.DelayedAction() {
                    @Override
                    public void execute() {
                        // This runs one second after unlock, using the keyId captured from the
                        // call.
                        for(Sprite barrier : barrierSprites.get(keyId)) {
                            PhysicsConnector physicsConnector = physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(barrier);
                            physicsWorld.unregisterPhysicsConnector(physicsConnector);
                            physicsWorld.destroyBody(physicsConnector.getBody());
                            scene.detachChild(barrier);
                        }
                    }
                });

                break;
            }
        }
    }

    // Frees the tile sprite sheet if one was given; the physics bodies and scene entities are not
    // released here.
    public void unload() {
        Log.d("Unloading world");
        if(sheet != null) {
            sheet.dispose();
        }
    }
}
