// Stand-in for the IM SDK (com.hyphenate): base of the message bodies; holds the native body.
package com.hyphenate.chat;

import com.hyphenate.chat.adapter.message.EMAMessageBody;

public abstract class df {
    EMAMessageBody a;

    /** The body a receiver gets: the same content, with its own download state. */
    abstract df copyForReceiver();
}
