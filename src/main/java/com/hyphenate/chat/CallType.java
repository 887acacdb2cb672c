/*
 * Public enum with two constants telling voice calls from video calls.
 */
package com.hyphenate.chat;

public enum CallType {
    VOICE,
    VIDEO
}
