package com.dradetor.framework.utils;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * Older name of the shared Picasso instance.
 */
public class PicassoManager {

    /**
     * The same shared Picasso that ImageLoadUtil and ImageLoader hand out.
     */
    public static Picasso getInstance(Context context) {
        return Picasso.with(context);
    }
}
