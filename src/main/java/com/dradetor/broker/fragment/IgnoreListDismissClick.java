/*
 * Serializable click handler that dismisses the ignore list fragment when clicked.
 */
package com.dradetor.broker.fragment;

import android.view.View;

import com.dradetor.framework.callback.SerializableClickListener;

class IgnoreListDismissClick implements SerializableClickListener {

    final IgnoreListFragment fragment;

    IgnoreListDismissClick(IgnoreListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
