package com.soltebex.superninjatrainer.android;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
