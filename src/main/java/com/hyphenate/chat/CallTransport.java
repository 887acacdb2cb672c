/*
 * Public enum of three transport constants: NONE, DIRECT and RELAY.
 */
package com.hyphenate.chat;

public enum CallTransport {
    NONE,
    DIRECT,
    RELAY
}
