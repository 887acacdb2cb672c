/*
 * Clickable span wrapping a URLSpan for MessageBoxTextDetailActivity, so a tapped link opens the
 * span's URL in WebViewActivity.
 */
package com.dradetor.broker.activity;

import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

class MessageBoxLinkSpan extends ClickableSpan {

    final MessageBoxTextDetailActivity activity;
    final URLSpan span;

    MessageBoxLinkSpan(MessageBoxTextDetailActivity activity, URLSpan span) {
        this.activity = activity;
        this.span = span;
    }

    @Override
    public void onClick(View widget) {
        WebViewActivity.start(activity.context, span.getURL(), true);
    }
}
