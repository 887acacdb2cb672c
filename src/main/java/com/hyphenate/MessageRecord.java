/*
 * Pairs a chat message with a MessageField naming its state or id; both start null.
 */
package com.hyphenate;

import com.hyphenate.chat.ChatMessage;

class MessageRecord extends BaseHolder<Object> {
    public ChatMessage message = null;
    public MessageField state = null;





    public enum MessageField {
        MessageState,
        MessageId
    }
}
