package com.melsanex;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
