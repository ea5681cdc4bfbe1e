package com.brarovik.thunder.hud;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
