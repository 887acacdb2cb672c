package com.dradetor.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dradetor.framework.FrameworkApp;
import com.dradetor.framework.view.ProgressedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Loads network or local images into views through Universal Image Loader, caching them in
 * memory and on disk. The resource given with a call is shown while loading, for an empty url
 * and on failure; 0 shows nothing.
 */
public class ImageLoadHelper {

    /**
     * Corner radius of the rounded images, in dp.
     */
    private static final int ROUND_RADIUS_DP = 5;

    /**
     * Loading events of one image; view is null for loadImageWithCallback.
     */
    public interface ImageLoadingListener {
        /**
         * Each load reports started, then exactly one of failed, complete or cancelled.
         */
        void onLoadingStarted(String imageUri, View view);

        void onLoadingFailed(String imageUri, View view);

        void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

        void onLoadingCancelled(String imageUri, View view);
    }

    /**
     * Ignores every event; subclasses override the ones they need.
     */
    public static class EmptyImageLoadingListener implements ImageLoadingListener {

        /**
         * The class holds no state, so one shared instance serves every caller.
         */
        private static final EmptyImageLoadingListener instance = new EmptyImageLoadingListener();

        public static EmptyImageLoadingListener getDefault() {
            return instance;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    }

    /**
     * Hands the loader's events on and, when asked, shows the progress of a ProgressedImageView
     * while the image loads.
     */
    private static class ListenerAdapter implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

        /**
         * May be null. The adapter then only drives the progress indicator.
         */
        final ImageLoadingListener listener;
        final boolean showProgress;

        ListenerAdapter(ImageLoadingListener listener, boolean showProgress) {
            this.listener = listener;
            this.showProgress = showProgress;
        }

        /**
         * Only a ProgressedImageView has a progress indicator. Other views, and the null view of a
         * viewless load, are skipped.
         */
        private void setProgress(View view, boolean visible) {
            if (showProgress && view instanceof ProgressedImageView) {
                ((ProgressedImageView) view).setProgressVisible(visible);
            }
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            // Progress turns on here, and every end event turns it off, so a failed or cancelled
            // load never leaves it spinning.
            setProgress(view, true);
            if (listener != null) {
                listener.onLoadingStarted(imageUri, view);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            setProgress(view, false);
            if (listener != null) {
                listener.onLoadingFailed(imageUri, view);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            setProgress(view, false);
            if (listener != null) {
                listener.onLoadingComplete(imageUri, view, loadedImage);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            setProgress(view, false);
            if (listener != null) {
                listener.onLoadingCancelled(imageUri, view);
            }
        }
    }

    /**
     * The loader is a process-wide singleton. It is set up with the application context so that no
     * Activity is kept by it.
     */
    private static ImageLoader getLoader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        // Only the first call configures the loader; a configuration set up before is kept.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return loader;
    }

    /**
     * One resource covers loading, an empty url and failure, and 0 leaves the view without an
     * image. Every call caches in memory and on disk.
     */
    private static DisplayImageOptions.Builder options(int defaultRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true);
    }

    /**
     * A path on the device is loaded as a file uri.
     */
    private static String toUri(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("/")) {
            return "file://" + url;
        }
        return url;
    }

    private static void display(String url, ImageView imageView, DisplayImageOptions options,
                                boolean showProgress, ImageLoadingListener listener) {
        // The loader comes from the view's context, so the first call from any screen can set it
        // up.
        getLoader(imageView.getContext()).displayImage(toUri(url), imageView, options,
                new ListenerAdapter(listener, showProgress));
    }

    public static void loadImage(String url, ImageView imageView) {
        // Resource 0: nothing is shown while loading or on failure.
        loadImage(url, imageView, 0);
    }

    public static void loadImage(String url, ImageView imageView, int defaultRes) {
        display(url, imageView, options(defaultRes).build(), false, null);
    }

    public static void loadImage(String url, ImageView imageView, int defaultRes, boolean showProgress,
                                 ImageLoadingListener listener) {
        loadImageWithListener(url, imageView, defaultRes, showProgress, listener);
    }

    public static void loadImageWithListener(String url, ImageView imageView, int defaultRes,
                                             boolean showProgress, ImageLoadingListener listener) {
        display(url, imageView, options(defaultRes).build(), showProgress, listener);
    }

    public static void loadCircularImage(String url, ImageView imageView, int defaultRes) {
        // Circle crop with no progress and no listener.
        display(url, imageView, options(defaultRes).displayer(new CircleBitmapDisplayer()).build(), false, null);
    }

    /**
     * A round avatar; a ProgressedImageView shows its progress while loading.
     */
    public static void loadAvatar(String url, ImageView imageView, int defaultRes) {
        // Same as loadCircularImage, but with progress on.
        display(url, imageView, options(defaultRes).displayer(new CircleBitmapDisplayer()).build(), true, null);
    }

    public static void loadRoundedImage(String url, ImageView imageView, int defaultRes) {
        loadRoundedImage(url, imageView, defaultRes, false, null);
    }

    public static void loadRoundedImage(String url, ImageView imageView, int defaultRes, boolean showProgress,
                                        ImageLoadingListener listener) {
        // 5dp in pixels: 10 at density 2 (10.5 truncated), 15 at density 3.
        int radius = DensityUtils.dpToPx(imageView.getContext(), ROUND_RADIUS_DP);
        display(url, imageView, options(defaultRes).displayer(new RoundedBitmapDisplayer(radius)).build(),
                showProgress, listener);
    }

    /**
     * Loads the image without a view; the listener gets the bitmap.
     */
    public static void loadImageWithCallback(String url, ImageLoadingListener listener) {
        // Without a view, the application context sets up the loader. The listener gets a null
        // view, and no progress is shown.
        getLoader(FrameworkApp.getAppContext()).loadImage(toUri(url), options(0).build(),
                new ListenerAdapter(listener, false));
    }

    /**
     * Shows the bitmap with the same rounded corners as loadRoundedImage.
     */
    public static void setRoundedBitmap(ImageView imageView, Bitmap bitmap) {
        int radius = DensityUtils.dpToPx(imageView.getContext(), ROUND_RADIUS_DP);
        // The radius is worked out from this view's density, the same way as in loadRoundedImage.
        imageView.setImageDrawable(new RoundedBitmapDrawable(bitmap, radius, 0));
    }
}
