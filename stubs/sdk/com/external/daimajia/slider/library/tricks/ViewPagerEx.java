// Stand-in for the banner-slider library's ViewPagerEx (the library is not served here; only
// decompiled scraps of this class came with the sources): the support library's ViewPager, which
// it copied.
package com.external.daimajia.slider.library.tricks;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The library's ViewPagerEx extends ViewGroup; this one extends ViewPager.
 */
public class ViewPagerEx extends ViewPager {

    public ViewPagerEx(Context context) {
        super(context);
    }

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
