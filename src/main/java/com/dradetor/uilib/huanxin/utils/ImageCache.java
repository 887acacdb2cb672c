package com.dradetor.uilib.huanxin.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 聊天图片的内存缓存，key 为图片路径
 */
public class ImageCache {

    private static ImageCache instance;

    private final LruCache<String, Bitmap> cache;

    private ImageCache() {
        // One eighth of the heap limit in bytes, e.g. a 256 MB limit gives 32 MB.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Measured in bytes, the same unit as maxSize; e.g. a 160x160 ARGB_8888 bitmap is
                // 640 * 160 = 102400.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public Bitmap getBitmap(String path) {
        return path == null ? null : cache.get(path);
    }

    public Bitmap put(String path, Bitmap bitmap) {
        // LruCache rejects null keys and values, so these are dropped here.
        if (path == null || bitmap == null) {
            return null;
        }
        return cache.put(path, bitmap);
    }
}
