package com.dc.kailash.game;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.netease.vikingard";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String VERSION_NAME = "2.0.16.f8df5a55";
    public static final int VERSION_CODE = 15998;
}
