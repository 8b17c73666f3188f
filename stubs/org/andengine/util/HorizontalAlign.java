package org.andengine.util;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. */
public enum HorizontalAlign { LEFT, CENTER, RIGHT }
