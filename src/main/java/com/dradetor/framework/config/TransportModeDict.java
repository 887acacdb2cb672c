/*
 * Fixed label arrays holding two trip modes and three load modes.
 */
package com.dradetor.framework.config;

public class TransportModeDict {
    public static final String[] tripModes = {"单程", "往返"};
    public static final String[] loadModes = {"整车", "零担", "整车零担"};
}
