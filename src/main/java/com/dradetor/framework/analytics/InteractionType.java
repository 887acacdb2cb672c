/*
 * Holds the plain interaction type strings view, click and receive, with no prefix.
 */
package com.dradetor.framework.analytics;

public class InteractionType {
    public static final String VIEW = "view";
    public static final String CLICK = "click";
    public static final String RECEIVE = "receive";
}
