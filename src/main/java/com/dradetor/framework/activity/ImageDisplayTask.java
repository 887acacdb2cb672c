/*
 * Runs after ImageViewActivity's image has loaded. It reads the bitmap from the activity's image
 * view and hides the loading bar. Then it either hides the small image view and shows the bitmap,
 * or shows the big-image failure toast.
 */
package com.dradetor.framework.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Toast;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.view.ToastHelper;

class ImageDisplayTask implements Runnable {
    final ImageLoadCallback imageCallback;

    ImageDisplayTask(ImageLoadCallback imageCallback) {
        this.imageCallback = imageCallback;
    }

    @Override
    public void run() {
        // Assumes the image view holds a BitmapDrawable. Any other drawable type makes the cast
        // throw.
        Bitmap bitmap = ((BitmapDrawable) imageCallback.activity.imageView.getDrawable()).getBitmap();
        // The loading bar is hidden before the outcome is checked, so it goes away in both cases.
        imageCallback.activity.loadingBar.setVisibility(View.GONE);
        if (bitmap != null) {
            imageCallback.activity.smallImageView.setVisibility(View.GONE);
            imageCallback.activity.showBitmap(bitmap);
        } else {
            // A drawable with no bitmap gets the same toast that ImageFailTask shows.
            ToastHelper.makeText(imageCallback.activity.context, AppResources.StringIds.tip_load_big_image_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
