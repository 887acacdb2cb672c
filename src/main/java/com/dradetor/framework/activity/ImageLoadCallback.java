package com.dradetor.framework.activity;

import android.os.Handler;

import com.squareup.picasso.Callback;

/**
 * Image load listener that defers showing the outcome.
 */
class ImageLoadCallback implements Callback {
    final ImageViewActivity activity;

    ImageLoadCallback(ImageViewActivity activity) {
        this.activity = activity;
    }

    // Image loaded: show it after a short delay
    @Override
    public void onSuccess() {
        // Waits 300 ms before reading the drawable, giving the view time to hold the loaded image.
        new Handler().postDelayed(new ImageDisplayTask(this), 300);
    }

    // Image failed to load
    @Override
    public void onError() {
        // 100 ms delay before reporting failure.
        new Handler().postDelayed(new ImageFailTask(this), 100);
    }
}
