/*
 * Runs after the image load fails: hides ImageViewActivity's loading bar and shows the big-image
 * failure toast.
 */
package com.dradetor.framework.activity;

import android.view.View;
import android.widget.Toast;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.view.ToastHelper;

class ImageFailTask implements Runnable {
    final ImageLoadCallback imageCallback;

    ImageFailTask(ImageLoadCallback imageCallback) {
        this.imageCallback = imageCallback;
    }

    @Override
    public void run() {
        // The bar is hidden here as in ImageDisplayTask, so neither load outcome leaves it
        // visible.
        imageCallback.activity.loadingBar.setVisibility(View.GONE);
        ToastHelper.makeText(imageCallback.activity.context, AppResources.StringIds.tip_load_big_image_failed, Toast.LENGTH_SHORT).show();
    }
}
