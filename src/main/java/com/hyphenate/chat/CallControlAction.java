/*
 * Package-private enum of four constants that pair pause and resume for voice and video.
 */
package com.hyphenate.chat;

enum CallControlAction {
    PAUSE_VOICE,
    RESUME_VOICE,
    PAUSE_VIDEO,
    RESUME_VIDEO
}
