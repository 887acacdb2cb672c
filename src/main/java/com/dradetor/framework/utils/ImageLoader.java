package com.dradetor.framework.utils;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * Older name of the shared Picasso instance.
 */
public class ImageLoader {

    /**
     * Same simple name as Universal Image Loader's ImageLoader, but this class hands out Picasso.
     */
    public static Picasso with(Context context) {
        return Picasso.with(context);
    }
}
