/*
 * Feeds a ViewPager with one page per image URL held in imageUrls. instantiateItem builds and
 * attaches a page, destroyItem detaches it, and isViewFromObject matches a page by identity.
 * addImages and clear change the list and notify the pager. Because getItemPosition reports every
 * page as gone, the pager rebuilds all pages after each change. loadDirectly chooses between a
 * bare image view and the full layout with a progress bar.
 */
package com.dradetor.framework.adapter;

import android.content.DialogInterface;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.FrameworkApp;
import com.dradetor.framework.utils.ImageLoadHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    private final List<String> imageUrls = new ArrayList<>();
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Read when each page is built, so changing it affects only pages created afterwards.
     */
    public boolean loadDirectly = false;

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createItemView(container, imageUrls.get(position));
        // The returned view is also the page's key object, which isViewFromObject compares by
        // identity.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    public void addImages(List<String> urls) {
        this.imageUrls.addAll(urls);
        this.notifyDataSetChanged();
    }

    public void clear() {
        this.imageUrls.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces the pager to drop and recreate every page on notifyDataSetChanged, so cleared or
        // appended URLs show at once.
        return POSITION_NONE;
    }

    private View createItemView(ViewGroup container, String url) {
        final View view = LayoutInflater.from(container.getContext()).inflate(AppResources.LayoutRes.umeng_comm_img_browser_item_layout, container, false);

        return bindImage(view, url);
    }


    private View bindImage(View view, String url) {
        ImageView imageView = (ImageView) view.findViewById(AppResources.ViewIds.umeng_comm_imagebrowser_view);
        View result = imageView;
        if (loadDirectly) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
            ImageLoadHelper.loadImage(url, imageView);
        } else {
            ProgressBar progressBar = (ProgressBar) view.findViewById(AppResources.ViewIds.umeng_comm_image_progressbar);
            loadImage(imageView, progressBar, url, false);
            result = view;
        }
        return result;
    }

    private void loadImage(ImageView imageView, ProgressBar progressBar, String url, boolean noCache) {
        // Shown before the request starts; ProgressHideListener hides it once Picasso reports
        // success.
        progressBar.setVisibility(View.VISIBLE);
        try {
            // Uses the application context so the request is not bound to an activity.
            Picasso.with(FrameworkApp.getAppContext()).load(url).into(imageView, new ProgressHideListener(this, progressBar));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener l) {
        this.dismissListener = l;
    }
}
