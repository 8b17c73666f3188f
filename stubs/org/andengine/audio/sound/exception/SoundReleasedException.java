package org.andengine.audio.sound.exception;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. */
public class SoundReleasedException extends RuntimeException {
    private static final long serialVersionUID = 1L;
}
