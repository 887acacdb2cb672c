package com.dradetor.framework.adapter;

import android.view.View;
import android.widget.ProgressBar;

import com.squareup.a.l;

class ProgressHideListener implements l {
    final ImagePagerAdapter adapter;
    final ProgressBar progressBar;

    ProgressHideListener(ImagePagerAdapter imagePagerAdapter, ProgressBar progressBar) {
        this.adapter = imagePagerAdapter;
        this.progressBar = progressBar;
    }

    @Override
    public void a() {
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void b() {
    }
}
