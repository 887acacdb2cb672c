package com.dradetor.uilib.huanxin.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.dradetor.uilib.huanxin.utils.ImageCache;
import com.dradetor.uilib.huanxin.utils.ImageUtils;
import com.hyphenate.chat.al;
import com.hyphenate.chat.dd;

import java.io.File;

/**
 * 加载聊天列表里的缩略图：本地没有时先从服务器下载，再解码、缓存并显示。
 * 参数依次为：缩略图路径、本地名、远程地址、会话类型、ImageView、Context、消息
 */
public class ImageDownloadTask extends AsyncTask<Object, Void, Bitmap> {

    private static final int THUMB_SIZE = 160;

    private ImageView imageView;
    private String thumbnailPath;

    @Override
    protected Bitmap doInBackground(Object... args) {
        // Only slots 0, 2, 4 and 6 are read; slots 1, 3 and 5 are not used here.
        thumbnailPath = (String) args[0];
        String remoteName = (String) args[2];
        imageView = (ImageView) args[4];
        dd message = (dd) args[6];
        File file = new File(thumbnailPath);
        // Download only when the file is missing and the message direction is RECEIVE.
        if (!file.exists() && remoteName != null && message != null
                && message.q() == dd.b_2.RECEIVE) {
            al.a().e().a(remoteName, thumbnailPath, null, null);
        }
        // Checked again because the download may not have created the file.
        if (!file.exists()) {
            return null;
        }
        // Sampled down so that both sides stay at least 160 px.
        return ImageUtils.decodeScaledBitmap(thumbnailPath, THUMB_SIZE, THUMB_SIZE);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            ImageCache.getInstance().put(thumbnailPath, bitmap);
        }
    }
}
