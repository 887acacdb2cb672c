/*
 * Animation listener for ImageViewActivity. When the animation starts, it puts the given bitmap
 * into the activity's image view and makes the view visible. Repeat and end do nothing.
 */
package com.dradetor.framework.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;

class BitmapAnimationListener implements Animation.AnimationListener {
    final ImageViewActivity activity;
    final Bitmap bitmap;

    BitmapAnimationListener(ImageViewActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Because this runs at the start, the animation plays on a view that already shows the
        // bitmap.
        activity.imageView.setImageBitmap(bitmap);
        activity.imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
