package org.andengine.audio.sound;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. */
public class SoundManager {
}
