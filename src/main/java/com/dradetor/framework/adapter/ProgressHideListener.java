/*
 * Picasso callback for a pager image: on success it hides the progress bar shown while loading; on
 * error it changes nothing, so the bar stays visible.
 */
package com.dradetor.framework.adapter;

import android.view.View;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

class ProgressHideListener implements Callback {
    final ImagePagerAdapter adapter;
    final ProgressBar progressBar;

    ProgressHideListener(ImagePagerAdapter imagePagerAdapter, ProgressBar progressBar) {
        this.adapter = imagePagerAdapter;
        this.progressBar = progressBar;
    }

    @Override
    public void onSuccess() {
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
    }
}
