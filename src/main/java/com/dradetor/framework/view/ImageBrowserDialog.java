/*
 * Shows a list of images full screen in a paging view with a current/total label. Construction
 * builds the views and an ImagePagerAdapter. showImages hands the list to the adapter, jumps to a
 * page and writes the label, and ImageBrowserPageListener keeps the label current as pages change.
 * ImageBrowserDismissListener routes the adapter's dismiss requests back to dismiss, which also
 * clears the adapter.
 */
package com.dradetor.framework.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.adapter.ImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowserDialog extends Dialog {

    private PreFeedImagesViewPager viewPager;
    private LinearLayout container;
    /** 当前的位置的TextView **/
    TextView positionText;
    private static final String separator = "/";
    /** 显示图片使用到的Adapter **/
    private ImagePagerAdapter adapter;
    List<String> imageUrls;
    private boolean loop = false;
    ProgressDialog progressDialog;

    public ImageBrowserDialog(Context context) {
        this(context, false);
    }

    public ImageBrowserDialog(Context context, boolean loop) {
        super(context, android.R.style.Theme_Black_NoTitleBar);
        this.loop = loop;
        initView();
        progressDialog = new ProgressDialog(context,
                AppResources.StyleRes.umeng_comm_dialog_wrap_content_frame);
    }

    private void initView() {
        setContentView(AppResources.LayoutRes.umeng_comm_img_browser_layout);
        positionText = (TextView)findViewById(AppResources.ViewIds.umeng_comm_current_pos);
        initViewPager();
    }

    private void initViewPager() {
        viewPager = (PreFeedImagesViewPager)findViewById(AppResources.ViewIds.viewPager);

        adapter = new ImagePagerAdapter();
        adapter.setOnDismissListener(new ImageBrowserDismissListener(ImageBrowserDialog.this));
        // The loop flag from the constructor is passed on as the adapter's loadDirectly.
        adapter.loadDirectly = loop;
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ImageBrowserPageListener(ImageBrowserDialog.this));
    }

    /**
     * Shows the given images, starting at currentIndex.
     */
    public void showImages(List<String> images, int currentIndex) {
        imageUrls = images;
        adapter.addImages(images);
        viewPager.setCurrentItem(currentIndex);
        // Index 0 of five images shows 1/5.
        positionText.setText((currentIndex + 1) + separator + imageUrls.size());
    }

    /**
     * Shows a copy of the given image list, starting at currentIndex.
     */
    public void showImageList(List<String> images, int currentIndex) {
        // Copies element by element, so later changes to the caller's list don't alter imageUrls
        // or the label totals.
        List<String> urls = new ArrayList<String>();
        for (int i = 0; i < images.size(); i++) {
            urls.add(images.get(i));
        }
        showImages(urls, currentIndex);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the adapter's images once the window is closed.
        adapter.clear();
    }
    public interface OnCloseListener {
        public void onClose();
    }
}
