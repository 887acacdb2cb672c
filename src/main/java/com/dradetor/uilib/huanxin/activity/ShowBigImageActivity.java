/*
 * Shows one image full screen in a zoomable PhotoView. The source is the local file named by the
 * uri extra when that file exists, otherwise a download from the remotepath extra, otherwise the
 * default_image resource. Local files come from ImageCache or are decoded by an ImageLoadTask.
 * Remote images are fetched through al.a().e().a into the path built by getLocalPath, with a
 * progress dialog showing and the secret extra sent as a share-secret header. Clicks on the image
 * go to ShowBigImageCloseListener, and back reports RESULT_OK only when downloadDone is true.
 */
package com.dradetor.uilib.huanxin.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ProgressBar;

import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.utils.Logger;
import com.dradetor.uilib.R;
import com.dradetor.uilib.huanxin.task.ImageLoadTask;
import com.dradetor.uilib.huanxin.utils.ImageCache;
import com.dradetor.uilib.huanxin.widget.photoview.PhotoView;
import com.hyphenate.chat.al;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载显示大图
 */
public class ShowBigImageActivity extends BaseActivity {
    /**
     * When true, back reports RESULT_OK to the caller.
     */
    boolean downloadDone;
    PhotoView photoView;
    private ProgressBar loadProgress;
    /**
     * Destination path, set by downloadImage before the download starts.
     */
    String localPath;
    Bitmap bitmap;
    ProgressDialog progressDialog;
    /**
     * Fallback image; the default_image extra can replace it.
     */
    int defaultImageRes = R.drawable.default_image;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_show_big_image);
        super.onCreate(savedInstanceState);
        photoView = (PhotoView) findViewById(R.id.image);
        loadProgress = (ProgressBar) findViewById(R.id.pb_load_local);
        defaultImageRes = getIntent().getIntExtra("default_image",
                R.drawable.default_image);
        Uri uri = getIntent().getParcelableExtra("uri");
        // getExtras() is dereferenced directly, so the launching intent must carry an extras
        // bundle.
        String remotePath = getIntent().getExtras().getString("remotepath");
        String secret = getIntent().getExtras().getString("secret");
        // 本地存在，直接显示本地的图片
        Logger.info("show big image uri:" + uri + " remotepath:" + remotePath);
        // A uri is used only when its path names an existing file; otherwise the remote path is
        // tried.
        if (uri != null && new File(uri.getPath()).exists()) {
            System.err.println("showbigimage file exists. directly show it");
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            bitmap = ImageCache.getInstance().getBitmap(uri.getPath());
            if (bitmap == null) {
                // On a cache miss the file is decoded in the background, with 640 and 960 passed
                // as the task's size arguments and the progress bar handed over for it to drive.
                ImageLoadTask task = new ImageLoadTask(this, uri.getPath(), photoView, loadProgress, 640, 960);
                // Above API level 10, plain execute() runs AsyncTasks one at a time, so the pool
                // executor is used to keep this load from queuing behind others.
                if (Build.VERSION.SDK_INT > 10) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } else {
                    task.execute();
                }
            } else {
                photoView.setImageBitmap(bitmap);
            }
        } else if (remotePath != null) { // 否则从服务器下载图片
            Logger.info("download remote image");
            Map<String, String> header = new HashMap<>();
            // The header is added only for a non-empty secret; otherwise an empty map is passed.
            if (!TextUtils.isEmpty(secret)) {
                header.put("share-secret", secret);
            }
            downloadImage(remotePath, header);
        } else {
            photoView.setImageResource(defaultImageRes);
        }

        photoView.setOnClickListener(new ShowBigImageCloseListener(this));
    }

    /**
     * Joins the directory from com.hyphenate.f.r.a().b() with the text after the last slash of the
     * URL, or with the whole string when it has no slash; for example, a/b/c.jpg gives that
     * directory plus /c.jpg.
     */
    public String getLocalPath(String remoteUrl) {
        String localPath;
        if (remoteUrl.contains("/")) {
            localPath = com.hyphenate.f.r.a().b().getAbsolutePath() + "/"
                    + remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1);
        } else {
            localPath = com.hyphenate.f.r.a().b().getAbsolutePath() + "/" + remoteUrl;
        }
        return localPath;
    }

    /**
     * 从服务器获取图片
     */
    private void downloadImage(String remote, Map<String, String> options) {
        String downloadingText = getResources().getString(R.string.Download_the_pictures);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Touches outside cannot dismiss the progress dialog.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(downloadingText);
        progressDialog.show();
        localPath = getLocalPath(remote);

        BigImageDownloadCallback callback = new BigImageDownloadCallback(this);
        try {
            // If this call throws, DownloadDismissTask is posted to the UI thread with this
            // activity.
            al.a().e().a(remote, localPath, options, callback);
        } catch (Exception e1) {
            e1.printStackTrace();
            try {
                runOnUiThread(new DownloadDismissTask(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // finish() is called directly rather than super.onBackPressed(), after setting RESULT_OK
        // only when downloadDone is true.
        if (downloadDone) {
            setResult(RESULT_OK);
        }
        finish();
    }
}
