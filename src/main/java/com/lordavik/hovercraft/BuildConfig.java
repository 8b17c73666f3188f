package com.lordavik.hovercraft;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
