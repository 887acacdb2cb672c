package com.dradetor.broker;

public final class BuildConfig {
	public static final boolean DEBUG = false;
	public static final String PACKAGE_NAME = "com.dradetor.broker";
	public static final int VERSION_CODE = 20161031;
	public static final String VERSION_NAME = "1.3.4";
	public static final String CHANNEL = "release";
	public static final String FLAVOR_SUFFIX = "";
}
