package com.dradetor.uilib.huanxin.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dradetor.uilib.huanxin.utils.ImageCache;
import com.dradetor.uilib.huanxin.utils.ImageUtils;

/**
 * 在后台按给定尺寸解码本地大图，显示并放进缓存；加载中显示进度条
 */
public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

    /**
     * Kept so the image is not set once the activity is finishing.
     */
    private final Activity activity;
    private final String path;
    private final ImageView imageView;
    private final ProgressBar progressBar;
    private final int width;
    private final int height;

    public ImageLoadTask(Activity activity, String path, ImageView imageView, ProgressBar progressBar,
                         int width, int height) {
        this.activity = activity;
        this.path = path;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.width = width;
        this.height = height;
    }

    @Override
    protected void onPreExecute() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // Runs off the main thread; width and height are lower bounds for sampling, not exact
        // output sizes.
        return ImageUtils.decodeScaledBitmap(path, width, height);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Hidden before any early return, so the spinner never stays visible after a failure or
        // exit.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // A null bitmap, for example from an unreadable file, is neither cached nor shown.
        if (activity.isFinishing() || bitmap == null) {
            return;
        }
        ImageCache.getInstance().put(path, bitmap);
        imageView.setImageBitmap(bitmap);
    }
}
