/*
 * A landing zone that refuels. The first landed call starts the looping pump sound, later calls
 * pass dt to the HUD's refuel, and lift-off resets the flag and silences the pump.
 */
package com.lordavik.hovercraft;

import com.lordavik.andengine.GameActivity;

public class RefuelingLandingZone extends LandingZone
{
    private boolean landed = false;
    
    public RefuelingLandingZone(GameActivity activity, Position ul, Position lr)
    {
        super(activity, ul, lr);
    }
    
    @Override
    public void handleLanded(float dt, GameHud gameHud, HoverCraft hoverCraft, boolean hasCheckpointsLeft, Level level)
    {
        if (!landed)
        {
            // The first call only starts the pump, so refuelling begins on the following call.
            landed = true;
            SR.play(SR.fuelPump);
        }
        else 
        {
            // A true result stops the pump. On false, the FILL_HER_UP unlock is requested again on
            // every call that stays false.
            if (gameHud.refuel(dt))
            {
                SR.stop(SR.fuelPump);
            }
            else
            {
                AchievementUtil.Instance.unlock(AchievementUtil.FILL_HER_UP);
            }
        }
    }
    
    @Override 
    protected void handleLiftOff()
    {
        landed = false;
        SR.stop(SR.fuelPump);
    }
}
