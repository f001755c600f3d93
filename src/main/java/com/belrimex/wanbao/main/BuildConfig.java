package com.belrimex.wanbao.main;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
