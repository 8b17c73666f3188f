/*
 * A landing zone that finishes the level. Landing with no checkpoints left shows the success
 * dialog and, outside time trials, first requests achievements based on fuel, propeller collisions
 * and chapter and level indices. Lift-off needs no cleanup.
 */
package com.lordavik.hovercraft;

import com.lordavik.andengine.GameActivity;

public class TargetLandingZone  extends LandingZone
{
    public TargetLandingZone(GameActivity activity, Position ul, Position lr)
    {
        super(activity, ul, lr);
    }

    @Override
    protected void handleLiftOff()
    {
    }
    
    @Override
    public void handleLanded(float dt, GameHud gameHud, HoverCraft hoverCraft, boolean hasCheckpointsLeft, Level level)
    {
        // While checkpoints remain, landing here does nothing.
        if (!hasCheckpointsLeft)
        {
            // Achievements are requested only outside time trials, but the success dialog below is
            // shown in both modes.
            if (!level.isTimeTrial())
            {
                AchievementUtil.Instance.unlock(AchievementUtil.FIRST_DOWN);
                if (gameHud.isFuelEmpty())
                {
                    AchievementUtil.Instance.unlock(AchievementUtil.RUNNING_ON_FUMES);
                }
                // Requires both no propeller collisions and the level at chapter index 3, level
                // index 4.
                if (level.noPropellerCollisionsOccured() && 
                        level.levelinfo.getChapter().getIndex() == 3 &&
                        level.levelinfo.getIndex() == 4)
                {
                    AchievementUtil.Instance.unlock(AchievementUtil.I_AM_A_LEAF_ON_THE_WIND);
                }
                
                if (level.levelinfo.isChapterFinale() && level.levelinfo.getChapter().getIndex() == 6)
                {
                    AchievementUtil.Instance.unlock(AchievementUtil.DONE_THE_IMPOSSIBLE);
                }
            }
            
            gameHud.showLevelSuccessDialog();
        }
    }
}
