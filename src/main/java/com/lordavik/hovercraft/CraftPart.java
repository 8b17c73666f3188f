/*
 * Models one polygonal piece that first adds a fixture to a body passed in and can later break
 * away onto a dynamic body of its own. The constructor scales its pixel vertices into physics
 * units twice: once offset by the part's position for the shared body, and once relative to the
 * part itself for its own body. initialize must run before breakOff or the velocity queries.
 * Subclasses supply the fixture definition and may override detach and update.
 */
package com.lordavik.hovercraft;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.lordavik.andengine.GameActivity;
import com.lordavik.android.Log;

import java.util.List;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public abstract class CraftPart {
  /**
   * Converts pixels to physics units; for example, vertex (64,32) at position (32,0) becomes raw
   * (2,1) and positioned (3,1).
   */
  private static final float INVERSE_RATIO = 1 / 32f;
  
  protected final GameActivity activity;
  public final Sprite sprite;
  public final Vector2 position = new Vector2();
  public final Vector2[] rawVertices;
  public final Vector2[] vertices;
  protected final Vector2 fixturePosition = new Vector2();
  protected Body body;
  protected Scene scene;
  protected PhysicsWorld physicsWorld;

  protected Fixture fixture;
  
  boolean broken = false;
  

  
  protected abstract FixtureDef getFixtureDef();
  
  public boolean hasZeroVelocity() {
    Vector2 linearVelocity = body.getLinearVelocity();
    float angularVelocity = Math.abs(body.getAngularVelocity());
    // Compares squared speed with 0.00001, that is, speed below about 0.0032, which avoids a
    // square root; body is null until initialize runs.
    return (linearVelocity.len2() < 0.00001f && angularVelocity < 0.00001f);
  }
  
  public float getSpeed() {
    Vector2 linearVelocity = body.getLinearVelocity();
    return linearVelocity.len();
  }  
  
  public CraftPart(GameActivity activity, Sprite sprite, Vector2 position, List<Vector2> vertices) {
    this.activity = activity;
    this.sprite = sprite;
    this.position.set(position);
    this.rawVertices = new Vector2[vertices.size()];
    this.vertices = new Vector2[vertices.size()];
    for(int i = 0; i < vertices.size(); ++i) {
      this.rawVertices[i] = new Vector2(vertices.get(i)).mul(INVERSE_RATIO);
      this.vertices[i] = new Vector2(vertices.get(i)).add(position).mul(INVERSE_RATIO);
    }
    
    fixturePosition.set(new Vector2(position).mul(INVERSE_RATIO));
  }
  
  protected void detach() {}
  
  public void initialize(final Body body, final Scene scene, final PhysicsWorld physicsWorld) {
    this.scene = scene;
    this.physicsWorld = physicsWorld;
    PolygonShape polygonShape = new PolygonShape();
    // The positioned vertices place this part at its offset within the given body's frame.
    polygonShape.set(vertices);

    FixtureDef fixtureDef = getFixtureDef();
    fixtureDef.shape = polygonShape;
    
    this.body = body;
    this.fixture = body.createFixture(fixtureDef);
    // Box2D copies the shape into the fixture, so the shape can be freed here.
    polygonShape.dispose();
    // User data lets collision code map a fixture back to its part.
    this.fixture.setUserData(this);    
  }
  
  public void breakOff() {
    if(!broken) {
      Log.d("Breaking off %s", this.toString());
      // The angle is read before the fixture is removed so the new body keeps the old orientation.
      float angle = body.getAngle();      
      broken = true;
      body.destroyFixture(this.fixture);
      
      final BodyDef bodyDef = new BodyDef();
      bodyDef.type = BodyDef.BodyType.DynamicBody;
      // The world location of the part's offset becomes the new body's origin, which matches the
      // raw vertices used below.
      Vector2 newPos = new Vector2(body.getWorldPoint(fixturePosition));
      
      Body newBody = physicsWorld.createBody(bodyDef);
      newBody.setTransform(newPos, angle);
      newBody.setSleepingAllowed(false);
      
      PolygonShape polygonShape = new PolygonShape();
      polygonShape.set(rawVertices);

      FixtureDef fixtureDef = getFixtureDef();
      fixtureDef.shape = polygonShape;

      Fixture newFixture = newBody.createFixture(fixtureDef);
      polygonShape.dispose();
      
      newFixture.setUserData(this);
      
      detach();
      sprite.detachSelf();      
      scene.attachChild(sprite);
      // The sprite is moved to the scene root and driven by the new body's position and rotation.
      final PhysicsConnector physicsConnector = new PhysicsConnector(sprite, newBody, true, true);
      physicsWorld.registerPhysicsConnector(physicsConnector);

      this.body = newBody;
      // The part now sits at its body's origin, so later world-point lookups use zero.
      fixturePosition.set(0f, 0f);
    }
  }
  
  public void update(float deltaSeconds, int controlState) {
    
  }
  
}
