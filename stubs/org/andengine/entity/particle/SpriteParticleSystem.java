// Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
package org.andengine.entity.particle;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
 * While spawning is enabled, sprites are spawned at the emitter at a rate between the minimum and
 * maximum per second, never more alive than the maximum; they are its children until they expire.
 */
public class SpriteParticleSystem extends Entity {
    private static final Random RANDOM = new Random();
    private final PointParticleEmitter mEmitter;
    private final float mRateMinimum, mRateMaximum;
    private final int mParticlesMaximum;
    private final TextureRegion mTextureRegion;
    private final VertexBufferObjectManager mVertexBufferObjectManager;
    private final List<IParticleInitializer<Sprite>> mInitializers = new ArrayList<IParticleInitializer<Sprite>>();
    private final List<IParticleModifier<Sprite>> mModifiers = new ArrayList<IParticleModifier<Sprite>>();
    private final List<Particle<Sprite>> mParticles = new ArrayList<Particle<Sprite>>();
    private boolean mParticlesSpawnEnabled = true;
    private float mParticlesDueCount;

    public SpriteParticleSystem(final PointParticleEmitter pEmitter, final float pRateMinimum, final float pRateMaximum, final int pParticlesMaximum, final TextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
        mEmitter = pEmitter;
        mRateMinimum = pRateMinimum;
        mRateMaximum = pRateMaximum;
        mParticlesMaximum = pParticlesMaximum;
        mTextureRegion = pTextureRegion;
        mVertexBufferObjectManager = pVertexBufferObjectManager;
    }

    public void addParticleInitializer(final IParticleInitializer<Sprite> pInitializer) { mInitializers.add(pInitializer); }
    public void addParticleModifier(final IParticleModifier<Sprite> pModifier) { mModifiers.add(pModifier); }
    public void setParticlesSpawnEnabled(final boolean pEnabled) { mParticlesSpawnEnabled = pEnabled; }

    @Override
    protected void onManagedUpdate(final float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        if (mParticlesSpawnEnabled) {
            mParticlesDueCount += (mRateMinimum + RANDOM.nextFloat() * (mRateMaximum - mRateMinimum)) * pSecondsElapsed;
            for (; mParticlesDueCount >= 1 && mParticles.size() < mParticlesMaximum; mParticlesDueCount--) {
                final Sprite sprite = new Sprite(mEmitter.getCenterX() - mTextureRegion.getWidth() / 2, mEmitter.getCenterY() - mTextureRegion.getHeight() / 2, mTextureRegion, mVertexBufferObjectManager);
                final Particle<Sprite> particle = new Particle<Sprite>(sprite);
                for (final IParticleInitializer<Sprite> initializer : mInitializers) {
                    initializer.onInitializeParticle(particle);
                }
                for (final IParticleModifier<Sprite> modifier : mModifiers) {
                    modifier.onInitializeParticle(particle);
                }
                mParticles.add(particle);
                // Attaching each particle's sprite as a child is how this stub keeps it in the
                // entity tree; AndEngine's particle system does not attach particles as children
                // and instead updates and draws them itself.
                attachChild(sprite);
            }
            mParticlesDueCount = Math.min(mParticlesDueCount, 1);
        }
        for (int i = mParticles.size() - 1; i >= 0; i--) {
            final Particle<Sprite> particle = mParticles.get(i);
            particle.age += pSecondsElapsed;
            if (particle.age >= particle.expireTime) {
                mParticles.remove(i);
                detachChild(particle.entity);
                continue;
            }
            particle.velocityX += particle.accelerationX * pSecondsElapsed;
            particle.velocityY += particle.accelerationY * pSecondsElapsed;
            particle.entity.setPosition(particle.entity.getX() + particle.velocityX * pSecondsElapsed, particle.entity.getY() + particle.velocityY * pSecondsElapsed);
            for (final IParticleModifier<Sprite> modifier : mModifiers) {
                modifier.onUpdateParticle(particle);
            }
        }
    }
}
