// Stand-in for the banner-slider library's TextSliderView (the library is not served here): a
// slide of an image with its description on a dark band at the bottom.
package com.external.daimajia.slider.library;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class TextSliderView extends BaseSliderView {

    public TextSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        FrameLayout slide = new FrameLayout(context);
        ImageView image = new ImageView(context);
        slide.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (!TextUtils.isEmpty(getDescription())) {
            int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
            TextView text = new TextView(context);
            text.setText(getDescription());
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(0x77000000);
            text.setSingleLine(true);
            text.setEllipsize(TextUtils.TruncateAt.END);
            text.setPadding(padding, padding, padding, padding);
            slide.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        bindEventAndShow(slide, image);
        return slide;
    }
}
