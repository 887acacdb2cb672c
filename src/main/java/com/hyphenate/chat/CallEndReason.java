/*
 * Public enum of five constants, from HANGUP through FAIL, naming call end reasons.
 */
package com.hyphenate.chat;

public enum CallEndReason {
    HANGUP,
    NORESPONSE,
    REJECT,
    BUSY,
    FAIL
}
