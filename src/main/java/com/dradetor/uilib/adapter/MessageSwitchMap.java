package com.dradetor.uilib.adapter;

import com.hyphenate.chat.EMMessage;

// Ordinal lookup tables for switches over message status and message type
class MessageSwitchMap {
    /**
     * Arrays are indexed by enum ordinal and hold case numbers from 1; 0 means no matching case.
     */
    static final int[] $SwitchMap$com$hyphenate$chat$EMMessage$Status = new int[EMMessage.Status.values().length];
    static final int[] $SwitchMap$com$hyphenate$chat$EMMessage$Type;

    static {
        // Each entry is set inside its own catch, so a constant missing from the chat library
        // leaves only that slot at 0 instead of breaking the whole table.
        try {
            $SwitchMap$com$hyphenate$chat$EMMessage$Status[EMMessage.Status.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hyphenate$chat$EMMessage$Status[EMMessage.Status.FAIL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hyphenate$chat$EMMessage$Status[EMMessage.Status.INPROGRESS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$hyphenate$chat$EMMessage$Type = new int[EMMessage.Type.values().length];
        try {
            $SwitchMap$com$hyphenate$chat$EMMessage$Type[EMMessage.Type.LOCATION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hyphenate$chat$EMMessage$Type[EMMessage.Type.IMAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hyphenate$chat$EMMessage$Type[EMMessage.Type.VOICE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hyphenate$chat$EMMessage$Type[EMMessage.Type.TXT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
