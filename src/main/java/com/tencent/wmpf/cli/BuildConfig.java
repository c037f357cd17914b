package com.tencent.wmpf.cli;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String LIBRARY_PACKAGE_NAME = "com.tencent.wmpf.cli";
    public static final String BUILD_TYPE = "release";
    public static final int CLIENT_VERSION = 0x28000730;
}
