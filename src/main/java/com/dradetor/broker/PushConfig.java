package com.dradetor.broker;

/**
 * <p>推送相关的权限常量。</p>
 */
public final class PushConfig {
	/**
	 * Both permission names are built from the package name, so they change when it changes.
	 */
	public static final class Permissions {
		public static final String MIPUSH_RECEIVE = BuildConfig.PACKAGE_NAME +
				".permission.MIPUSH_RECEIVE";
		public static final String GETUI_RECEIVER = "getui.permission.GetuiService." + BuildConfig.PACKAGE_NAME;
	}
}
