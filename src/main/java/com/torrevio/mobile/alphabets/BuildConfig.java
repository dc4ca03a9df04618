package com.torrevio.mobile.alphabets;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
