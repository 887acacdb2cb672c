/*
 * Holds the action key for the launch full-screen ad. It is a bare name with no prefix.
 */
package com.dradetor.framework.analytics;

public class AdActions {
    public static final String LAUNCH_FULL_SCREEN_AD = "launch_full_screen_ad";

}
