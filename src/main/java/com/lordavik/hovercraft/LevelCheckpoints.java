/*
 * Tracks an ordered run of checkpoint gems. attach puts one sprite per position in the scene,
 * showing only the first, and a row of faint marker sprites centred on the HUD. collect tests only
 * the head gem against the craft. On a hit it drops that sprite and position together, plays a
 * sound whose rate rises with each pickup, animates the gem away, lights the matching marker and
 * fades in the next gem. Because sprites and positions are removed in step, position 0 after
 * attach is the current target that getPosition returns.
 */
package com.lordavik.hovercraft;

import com.badlogic.gdx.math.Vector2;
import com.lordavik.andengine.GameActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;

public class LevelCheckpoints {
    private final Random random = new Random();
    private final List<Sprite> sprites = new ArrayList<Sprite>();
    private final List<Sprite> markerSprites = new ArrayList<Sprite>();
    /**
     * Raises the pickup sound rate by 0.1 per earlier pickup: rates run 1.0, 1.1, 1.2 and so on.
     */
    private int collectedCount = 0;

    private final List<Position> positions;
    
    /**
     * Captured before any removal, so the marker row keeps its full width as positions shrink.
     */
    public final int originalCount;

    public LevelCheckpoints(List<Position> positions) {
        this.positions = positions;
        originalCount = positions.size();
    }
    
    public boolean hasCheckpoints() {
        // Counts sprites, not positions, so it is false before attach and again once every gem is
        // collected.
        return sprites.size() > 0;
    }

    public Vector2 getPosition(Vector2 landingZonePosition) {
        return hasCheckpoints() ? new Vector2(positions.get(0).x, positions.get(0).y) : landingZonePosition;
    }
    
    public void attach(GameActivity activity, Scene scene, GameHud hud) {
        for (int i = 0; i < positions.size(); i++) {
            Position position = positions.get(i);
            final Sprite sprite = GR.checkpointSpriteFactory.create(i);
            // Positions are scaled by 16 to place each sprite in the scene.
            sprite.setPosition(position.x * 16, position.y * 16);
            sprites.add(sprite);
            scene.attachChild(sprite);
            // Only the first gem starts visible; the rest wait fully transparent until their turn.
            if (i > 0) {
                sprite.setAlpha(0.0f);
                sprite.setVisible(false);
            }
        }
        
        // Centres the marker row, each marker 16 wide. Example: a width of 800 with 5 checkpoints
        // gives (800 - 80) / 2 = 360, so markers sit at 360, 376 … 424.
        final float baseX = (activity.getWidth() - originalCount * 16) / 2;
        for (int i = 0; i < originalCount; i++) {
            final Sprite sprite = GR.checkpointSpriteFactory.create(i);
            sprite.setPosition(baseX + i * 16, -1.0f);
            // Markers stay at quarter opacity until their gem is collected.
            sprite.setAlpha(0.25f);
            markerSprites.add(sprite);
            hud.attachChild(sprite);
        }
    }
    
    public boolean collect(HoverCraft hovercraft) {
        if (sprites.size() == 0) {
            return false;
        }
        final Sprite checkpoint = sprites.get(0);
        // Only the head gem is tested, so touching a later gem does nothing until the earlier ones
        // are taken.
        if (hovercraft.collidesWith(checkpoint)) {
            AchievementUtil.Instance.unlock(AchievementUtil.MY_PRECIOUS);
            // Sprite and position are removed together to keep the two lists index-aligned.
            sprites.remove(0);
            positions.remove(0);
            SR.playWithRate(SR.collectGem, 1.0f + (0.10f * collectedCount));
            collectedCount++;
            
            // Over one second the gem grows from 1 to 4 times, turns 45 degrees in a random
            // direction and fades out; the listener hides it once the fade ends.
            ScaleModifier scaleModifier = new ScaleModifier(1.0f, 1.0f, 4.0f);
            RotationModifier rotateLeftModifier = new RotationModifier(1.0f, 0.0f, (random.nextBoolean() ? 1 : -1) * 45.0f);
            AlphaModifier alphaModifier = new AlphaModifier(1.0f, 1.0f, 0.0f);
            alphaModifier.addModifierListener(new IModifier.IModifierListener<IEntity>() {
                @Override
                public void onModifierStarted(IModifier<IEntity> entityIModifier, IEntity entity) {}
                @Override
                public void onModifierFinished(IModifier<IEntity> entityIModifier, IEntity entity) { checkpoint.setVisible(false); } 
            });
            
            checkpoint.registerEntityModifier(rotateLeftModifier);
            checkpoint.registerEntityModifier(scaleModifier);
            checkpoint.registerEntityModifier(alphaModifier);

            // Markers were built in the same index order as the gems, so the head marker always
            // belongs to the gem just taken.
            Sprite markerSprite = markerSprites.get(0);
            markerSprites.remove(0);
            // The marker brightens from 0.25 to full opacity over half a second.
            markerSprite.registerEntityModifier(new AlphaModifier(0.5f, 0.25f, 1.0f));
            
            // Reveals the new head gem and fades it in over half a second.
            if (sprites.size() > 0) {
                final Sprite next = sprites.get(0);
                next.setVisible(true);
                next.registerEntityModifier(new AlphaModifier(0.5f, 0.0f, 1.0f));
            }
            
            return true;
        }
        return false;
    }
}
