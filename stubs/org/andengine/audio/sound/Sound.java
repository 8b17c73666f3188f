package org.andengine.audio.sound;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. Plays nothing; it keeps whether it is playing, and its looping, rate and volume. */
public class Sound {
    private final String mAssetPath;
    private volatile boolean mPlaying, mLooping;
    private volatile float mRate = 1, mVolume = 1;

    Sound(final String pAssetPath) {
        mAssetPath = pAssetPath;
    }

    public void play() { mPlaying = true; }
    public void stop() { mPlaying = false; }
    public void setLooping(final boolean pLooping) { mLooping = pLooping; }
    public void setRate(final float pRate) { mRate = pRate; }
    public void setVolume(final float pVolume) { mVolume = pVolume; }
    public boolean isPlaying() { return mPlaying; }
    public boolean isLooping() { return mLooping; }
    public float getRate() { return mRate; }

    @Override
    public String toString() {
        return mAssetPath;
    }
}
