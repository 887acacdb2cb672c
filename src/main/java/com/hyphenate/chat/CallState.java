/*
 * Public enum of five call states; declaration order fixes each constant's ordinal.
 */
package com.hyphenate.chat;

public enum CallState {
    DISCONNECTED,
    RINGING,
    CONNECTING,
    CONNECTED,
    ACCEPTED
}
