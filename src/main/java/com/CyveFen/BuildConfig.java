package com.CyveFen;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
