/*
 * Single callback that reports whether a back press was handled.
 */
package com.dradetor.framework.callback;

public interface BackPressHandler {
    boolean handleBackPress();
}
