/*
 * Updates one chat row's progress bar and status icon from a callback. a() hides both, a(int,
 * String) hides the progress bar and shows the status icon, and b ignores its progress updates.
 */
package com.dradetor.uilib.adapter;

import android.view.View;

import com.hyphenate.a_2;

class SendStatusCallback implements a_2 {
    final ChatAdapter adapter;
    final ChatAdapter.ViewHolder holder;

    SendStatusCallback(ChatAdapter adapter, ChatAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void a() {
        holder.progressBar.setVisibility(View.GONE);
        holder.statusIcon.setVisibility(View.GONE);
    }

    @Override
    public void a(int errorCode, String errorMsg) {
        holder.progressBar.setVisibility(View.GONE);
        holder.statusIcon.setVisibility(View.VISIBLE);
    }


    @Override
    public void b(int progress, String status) {

    }
}
