/*
 * Builds two int arrays, sized by the number of constants in dd.c and dd.d, that map chosen
 * constants' ordinals to case numbers 1 to 3 and 1 to 4. Both are filled once in the static
 * initializer.
 */
package com.dradetor.uilib.adapter;

import com.hyphenate.chat.dd;

// Ordinal lookup tables for switches over message status and message type
class MessageSwitchMap {
    static final int[] $SwitchMap$com$hyphenate$chat$EMMessage$Status = new int[dd.c.values().length];
    static final int[] $SwitchMap$com$hyphenate$chat$EMMessage$Type;

    static {
        // Each assignment sits in its own try, so a constant missing at run time only leaves its
        // slot at 0 instead of failing class loading.
        try {
            $SwitchMap$com$hyphenate$chat$EMMessage$Status[dd.c.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hyphenate$chat$EMMessage$Status[dd.c.FAIL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hyphenate$chat$EMMessage$Status[dd.c.INPROGRESS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$hyphenate$chat$EMMessage$Type = new int[dd.d.values().length];
        try {
            $SwitchMap$com$hyphenate$chat$EMMessage$Type[dd.d.LOCATION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hyphenate$chat$EMMessage$Type[dd.d.IMAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hyphenate$chat$EMMessage$Type[dd.d.VOICE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hyphenate$chat$EMMessage$Type[dd.d.TXT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
