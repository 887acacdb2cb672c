// Stand-in for the banner-slider library's BaseSliderView (the library is not served here): one
// slide - an image from a URL (loaded with Picasso) or a drawable, an optional description, a
// bundle of extras - that tells its click listener when tapped. Each getView() makes a fresh view,
// as the endless pager may show one slide twice.
package com.external.daimajia.slider.library;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public abstract class BaseSliderView {

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    protected final Context context;
    private final Bundle bundle = new Bundle();
    private String description;
    private String imageUrl;
    private int imageRes;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    private OnSliderClickListener onSliderClickListener;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    public BaseSliderView description(String description) {
        this.description = description;
        return this;
    }

    public BaseSliderView image(String url) {
        this.imageUrl = url;
        this.imageRes = 0;
        return this;
    }

    public BaseSliderView image(int res) {
        this.imageRes = res;
        this.imageUrl = null;
        return this;
    }

    public BaseSliderView setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        this.onSliderClickListener = listener;
        return this;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void putExtraString(String key, String value) {
        bundle.putString(key, value);
    }

    public String getDescription() {
        return description;
    }

    public abstract View getView();

    /**
     * Shows the slide's image in the view and makes the whole slide answer taps.
     */
    protected void bindEventAndShow(View slide, ImageView target) {
        slide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSliderClickListener != null) {
                    onSliderClickListener.onSliderClick(BaseSliderView.this);
                }
            }
        });
        target.setScaleType(scaleType);
        // No loading, empty or error placeholder is shown here, unlike the library's slide view.
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.with(context).load(imageUrl).into(target);
        } else if (imageRes != 0) {
            target.setImageResource(imageRes);
        }
    }
}
