package com.spark.wotiaoshi;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
