/*
 * Static sound registry. load must run before any other method, because it creates every sound
 * from assets through the activity's sound manager and fills the list that stopAll walks. play is
 * skipped while muted is set, and stop and stopAll go through safeStop, which logs a
 * SoundReleasedException instead of throwing it. Engine sounds are four looping copies at rising
 * pitch, started and stopped by index.
 */
package com.lordavik.hovercraft;

import com.lordavik.andengine.GameActivity;
import com.lordavik.android.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.audio.sound.exception.SoundReleasedException;

public class SR 
{
    private final static Random RND = new Random();
    
    public static void load(GameActivity gameActivity) throws IOException
    {
        collectGem = SoundFactory.createSoundFromAsset(gameActivity.getSoundManager(), gameActivity, "collectgem.wav");
        boxCollision = SoundFactory.createSoundFromAsset(gameActivity.getSoundManager(), gameActivity, "boxcollision.wav");
        terrainCollision = SoundFactory.createSoundFromAsset(gameActivity.getSoundManager(), gameActivity, "terraincollision.wav");
        rotatorCollision = SoundFactory.createSoundFromAsset(gameActivity.getSoundManager(), gameActivity, "rotatorcollision.wav");
        // Four separate instances of one asset, so each can loop at its own rate and be started or
        // stopped on its own.
        engine = new Sound[]{
                SoundFactory.createSoundFromAsset(gameActivity.getSoundManager(), gameActivity, "engine.wav"),
                SoundFactory.createSoundFromAsset(gameActivity.getSoundManager(), gameActivity, "engine.wav"),
                SoundFactory.createSoundFromAsset(gameActivity.getSoundManager(), gameActivity, "engine.wav"),
                SoundFactory.createSoundFromAsset(gameActivity.getSoundManager(), gameActivity, "engine.wav"),
            };
        fuelPump = SoundFactory.createSoundFromAsset(gameActivity.getSoundManager(), gameActivity, "fuelpump.wav");
        // Looping means the pump keeps playing until stop is called, as RefuelingLandingZone does
        // on refuel or lift-off.
        fuelPump.setLooping(true);
        slideIn = SoundFactory.createSoundFromAsset(gameActivity.getSoundManager(), gameActivity, "slidein.wav");
        slideOut = SoundFactory.createSoundFromAsset(gameActivity.getSoundManager(), gameActivity, "slideout.wav");
        crash = SoundFactory.createSoundFromAsset(gameActivity.getSoundManager(), gameActivity, "crash.wav");
        win = SoundFactory.createSoundFromAsset(gameActivity.getSoundManager(), gameActivity, "win.wav");
        unlock = SoundFactory.createSoundFromAsset(gameActivity.getSoundManager(), gameActivity, "unlock.wav");
        
        for (int i = 0; i < engine.length; i += 1)
        {
            engine[i].setLooping(true);
            engine[i].setVolume(0.25f);
            // Indices 0 to 3 get rates 1.0, 1.1, 1.2 and 1.3, all at a quarter volume.
            engine[i].setRate(1 + i * 0.1f);
            sounds.add(engine[i]);
        }
        
        sounds.add(collectGem);
        sounds.add(boxCollision);
        sounds.add(terrainCollision);
        sounds.add(rotatorCollision);
        sounds.add(fuelPump);
        sounds.add(slideIn);
        sounds.add(slideOut);
        sounds.add(crash);
        // unlock is not added here, so stopAll leaves it playing.
        sounds.add(win);
    }

    public static Sound collectGem;
    public static Sound boxCollision;
    public static Sound terrainCollision;
    public static Sound rotatorCollision;
    
    /**
     * Reached only through playEngine and stopEngine; an index outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Sound[] engine;
    
    public static Sound fuelPump;
    
    public static Sound slideIn;
    public static Sound slideOut;
    
    private static Sound crash;
    private static Sound win;
    
    public static Sound unlock;
    
    private static List<Sound> sounds = new ArrayList<Sound>();
    
    private static boolean muted = false;
    
    public static void play(Sound sound)
    {
        if (!muted)
        {
            sound.play();
        }
    }
    
    public static void playWithRate(Sound sound, float rate)
    {
        // The rate is set even when muted, so it stays on the sound for the next play.
        sound.setRate(rate);
        play(sound);
    }
    
    public static void playEngine(int index)
    {
        play(engine[index]);
    }

    public static void stopEngine(int index)
    {
        // This calls stop directly instead of through safeStop, so a SoundReleasedException
        // propagates to the caller.
        engine[index].stop();
    }
    
    public static void playCrash()
    {
        // nextFloat is in [0, 1); subtracting 0.5 and halving gives [-0.25, 0.25), so the rate
        // falls in [0.75, 1.25).
        SR.playWithRate(SR.crash, 1 + (RND.nextFloat() - 0.5f) * 0.5f);
    }
    
    public static void playStar(int index)
    {
        // Float division keeps fractions: index 0 gives 1.0, index 1 about 1.167, and index 3
        // gives 1.5.
        SR.playWithRate(SR.win, 1.0f + (index / 3f) * 0.5f);
    }
    
    public static void stopAll()
    {
        for (Sound sound : sounds)
        {
            safeStop(sound);
        }
    }
    
    public static void stop(Sound sound)
    {
        safeStop(sound);
    }

    private static void safeStop(Sound sound)
    {
        try
        {
            sound.stop();
        }
        catch (SoundReleasedException e)
        {
            Log.e("Failed to safeStop sound %s,  %s", sound, e.getMessage());
        }
    }
}
