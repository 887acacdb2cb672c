/*
 * Switches the input bar between the voice-mode button and the send button as the text changes, so
 * that exactly one of them is visible.
 */
package com.dradetor.uilib.huanxin.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class ChatTextWatcher implements TextWatcher {
    final ChatActivity activity;

    ChatTextWatcher(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence input, int start, int before, int count) {
        // The text is trimmed first, so whitespace-only input such as three spaces counts as empty
        // and keeps the voice button showing.
        if (!TextUtils.isEmpty(input.toString().trim())) {
            activity.voiceModeButton.setVisibility(View.GONE);
            activity.sendButton.setVisibility(View.VISIBLE);
        } else {
            activity.voiceModeButton.setVisibility(View.VISIBLE);
            activity.sendButton.setVisibility(View.GONE);
        }
    }
}
