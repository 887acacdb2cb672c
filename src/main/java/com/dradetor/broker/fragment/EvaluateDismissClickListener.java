/*
 * Click listener that dismisses the evaluate list fragment it holds, typed as the framework's
 * SerializableClickListener rather than a plain View.OnClickListener.
 */
package com.dradetor.broker.fragment;

import android.view.View;

import com.dradetor.framework.callback.SerializableClickListener;

class EvaluateDismissClickListener implements SerializableClickListener {
    final EvaluateListFragment fragment;

    EvaluateDismissClickListener(EvaluateListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
