/*
 * Names the start, pause, hide and sound toggle events of the look-for-work feature under the
 * lookForWork. root.
 */
package com.dradetor.broker.tracking;

public final class LookForWorkEvents {
	private static final String prefix = "lookForWork.";
	public static String start = prefix + "start";
	public static String pause = prefix + "pause";
	public static String hide = prefix + "hide";
	public static String openSound = prefix + "openSound";
	public static String silent = prefix + "silent";
}
