/*
 * Adds a fade-in for newly loaded images on top of BaseListAdapter. Subclasses pass the inherited
 * listener to their image loads. Its callback fades an image in the first time that image's URL
 * finishes loading.
 */
package com.dradetor.framework.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.dradetor.framework.utils.ImageLoadHelper;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * An <b>ListAdapter</b> which add feature of fade in new loaded images
 * to standard BaseAdapter
 */
public abstract class ImageFadeBaseAdapter extends BaseListAdapter {

    protected ImageLoadHelper.ImageLoadingListener listener = new FadeInImageListener();

    public ImageFadeBaseAdapter(Context context, List items) {
        super(context, items);
    }

    private static class FadeInImageListener extends ImageLoadHelper.EmptyImageLoadingListener {

        /**
         * Static, so a URL seen through any adapter instance counts; the synchronized wrapper lets
         * concurrent callbacks use it.
         */
        static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // Only a URL not seen before fades, so scrolling back to an image already shown
                // does not flash it again.
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                if (firstDisplay) {
                    fadeIn(imageView, 500);
                    loadedUrls.add(imageUri);
                }
            }
        }

        public static void fadeIn(View view, int duration) {
            if (view != null) {
                // Animates alpha from fully transparent to opaque, slowing toward the end.
                AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
                anim.setDuration(duration);
                anim.setInterpolator(new DecelerateInterpolator());
                view.startAnimation(anim);
            }
        }
    }
}
