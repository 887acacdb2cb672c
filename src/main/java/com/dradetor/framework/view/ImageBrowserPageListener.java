/*
 * Rewrites the ImageBrowserDialog's position label whenever a new page is selected; scroll events
 * are ignored.
 */
package com.dradetor.framework.view;

import android.support.v4.view.ViewPager;

class ImageBrowserPageListener implements ViewPager.OnPageChangeListener {
    final ImageBrowserDialog dialog;

    ImageBrowserPageListener(ImageBrowserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position 2 of five shows 3/5; showImages must have set imageUrls first.
        dialog.positionText.setText((position + 1) + "/" + dialog.imageUrls.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
