package com.calvonia.balloonhero;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
