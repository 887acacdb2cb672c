/*
 * Shows a grid of sign-receipt images for an order and lets the user add or replace pictures, up
 * to 16 cells. images holds thumbnails from the passed receipt, then picked file paths, and ends
 * with the ADD_IMAGE_ICON placeholder while there is room, unless the screen was opened for cargo.
 * Each picked picture is handed to ImageUploader at once, and the uploaded name comes back as an
 * ImageUploadEvent on the main thread through EventBus. That name is kept in uploadedImgs, which
 * the submit button sends with the order id to ApiRequests.updateSignReceiptImages. replaceIndex
 * and pendingId carry state from the pick through the upload to the event.
 */
package com.dradetor.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.actions.ImageUploader;
import com.dradetor.framework.adapter.ImageSelectAdapter;
import com.dradetor.broker.bean.ImageUploadRsp;
import com.dradetor.framework.bean.QuerySignReceiptRsp;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.picture.SelectPictureActivity;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.view.TitleBarView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class UploadSignImgActivity extends SelectPictureActivity implements View.OnClickListener {

    /**
     * Marks the add cell in images; wherever it is added here, it goes last.
     */
    public static final String ADD_IMAGE_ICON = "add_image_icon";
    /**
     * Keys shared by the intent extras and the saved instance state.
     */
    private static final String ORDER_ID = "orderID";
    private static final String KEY_RECEIPT = "querySignReceiptRsp";
    private static final String KEY_IS_CARGO = "is_cargo";
    private static final String KEY_IS_UPLOAD = "extra_is_upload";
    private static final String KEY_IMG_LIST = "imgList";
    private static final String KEY_ID = "id";
    private String orderId;
    private QuerySignReceiptRsp receipt;
    private boolean isUpload = true;
    private boolean isCargo = false;
    private GridView gridView;
    private TextView tipView;
    ImageSelectAdapter imageAdapter;
    /**
     * Grid contents for ImageSelectAdapter: receipt thumbnails, then picked file paths, then
     * possibly the placeholder.
     */
    ArrayList<String> images = new ArrayList();
    /**
     * Full-size receipt image URLs, at the same indexes as the receipt thumbnails at the start of
     * images.
     */
    ArrayList<String> imageUrls = new ArrayList();
    /**
     * Holds only names of images uploaded on this screen, not the receipt's own; the submit button
     * sends this list.
     */
    private ArrayList<String> uploadedImgs = new ArrayList<String>();
    private ImageUploader uploader;
    /**
     * Passed to each upload and reset to -1 after every upload event.
     */
    private int pendingId = -1;
    /**
     * -1 means a picked picture is appended; otherwise it is the grid cell the picture replaces.
     */
    int replaceIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; until then EventBus keeps a reference to this
        // activity.
        EventBus.getDefault().register(this);
        setContentView(AppResources.LayoutRes.activity_upload_sign_img_sixteen);
        registered = false;
        if (getIntent() != null){
            isCargo =getIntent().getBooleanExtra(KEY_IS_CARGO,false);
            orderId = getIntent().getStringExtra(ORDER_ID);
            receipt = (QuerySignReceiptRsp) getIntent().getSerializableExtra(KEY_RECEIPT);
            // Defaults to false when the extra is missing, which selects the check_sign_img title;
            // every startUploadSign sets it to true.
            isUpload = getIntent().getBooleanExtra(KEY_IS_UPLOAD, false);
            pendingId = getIntent().getIntExtra(KEY_ID, -1);
        }

        TitleBarView titleBarView = (TitleBarView) findViewById(AppResources.ViewIds.common_titlebar);
        tipView = (TextView) findViewById(AppResources.ViewIds.top_tip);
        gridView = (GridView) findViewById(AppResources.ViewIds.upload_Sign_img_gridView);

        if (uploader == null)
            uploader = new ImageUploader(context);
        if (isUpload){
            titleBarView.setTitle(AppResources.StringIds.upload_sign_img);
        }else{
            titleBarView.setTitle(AppResources.StringIds.check_sign_img);
        }
        tipView.setVisibility(View.VISIBLE);
        // The submit bar stays hidden until the first successful upload event.
        findViewById(AppResources.ViewIds.layout_bottom_submit).setVisibility(View.GONE);
        findViewById(AppResources.ViewIds.btn_submit).setOnClickListener(this);
        imageAdapter = new ImageSelectAdapter(context,images);
        imageAdapter.setClickListener(this);
        gridView.setAdapter(imageAdapter);
        refreshImages();
        gridView.setOnItemClickListener(new UploadSignImgItemClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
           // isCargo is not saved; onCreate reads it again from the intent when the activity is
           // recreated.
           receipt = (QuerySignReceiptRsp) savedInstanceState.getSerializable(KEY_RECEIPT);
            uploadedImgs = (ArrayList<String>) savedInstanceState.getSerializable(KEY_IMG_LIST);
            orderId = savedInstanceState.getString(ORDER_ID);
            isUpload = savedInstanceState.getBoolean(KEY_IS_UPLOAD);
            pendingId = savedInstanceState.getInt(KEY_ID, -1);
        }
        // Rebuilds the grid from the restored receipt only.
        refreshImages();
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            outState = new Bundle();
        }
        outState.putSerializable(KEY_RECEIPT,receipt);
        outState.putString(ORDER_ID,orderId);
        outState.putBoolean(KEY_IS_UPLOAD,isUpload);
        // Names of uploads made so far survive recreation, so a later submit still sends them.
        outState.putSerializable(KEY_IMG_LIST, uploadedImgs);
        outState.putInt(KEY_ID, pendingId);
        super.onSaveInstanceState(outState);
    }




    private void refreshImages() {
        if (receipt != null) {
            images.clear();
            imageUrls.clear();
            // receipt.imgs needs at least as many entries as imgs300, since both are read at index
            // i.
            if (receipt.imgs300 != null){
                if (receipt.imgs300.size()>0){
                    for (int i = 0;i < receipt.imgs300.size(); i++){
                        images.add(receipt.imgs300.get(i));
                        imageUrls.add(receipt.imgs.get(i));
                    }
                }

                // The placeholder is added only below 16 cells and never for cargo: 15 receipt
                // images give 15 + 1 = 16 cells, while 16 give no placeholder.
                if (images.size()<16&&!isCargo){
                    images.add(ADD_IMAGE_ICON);
                }
                imageAdapter.notifyDataSetChanged();
            }
        } else {
            // Without a receipt the grid holds just the placeholder, or nothing for cargo.
            images.clear();
            if (images.size() < 16&&!isCargo) {
                images.add(ADD_IMAGE_ICON);
            }
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Cell clicks from the adapter also arrive here through setClickListener; only the submit
        // button acts, and only once at least one image has been uploaded.
        if (v.getId() == AppResources.ViewIds.btn_submit) {
            if (uploadedImgs != null && uploadedImgs.size() > 0){
                ApiRequests.updateSignReceiptImages(context,orderId,uploadedImgs,new UploadSignImgCallback(this, context,true));
            }
        }
    }

    @Override
    protected void onPictureSelected(String filePath) {
        // The upload starts with the current pendingId before the path is checked.
        uploader.upload(filePath, pendingId);
        if (!TextUtils.isEmpty(filePath)) {
            // 图片个数小于16时，最后一个是添加图标
            if (images.get(images.size()-1).equals(ADD_IMAGE_ICON)) {
                images.remove(images.size()-1);
            }
            // With [a, b, ADD] and replaceIndex -1, picking c gives [a, b], then [a, b, c], then
            // [a, b, c, ADD]; with replaceIndex 1 the result is [a, c, ADD].
            if (replaceIndex == -1) {
                images.add(filePath);
            } else {
                images.set(replaceIndex, filePath);
            }
            // From 15 filled cells a new picture makes 16, so no placeholder is added back.
            if (images.size() < 16) {
                images.add(ADD_IMAGE_ICON);
            }
            imageAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Every launcher sets KEY_IS_UPLOAD to true; the ones without a receipt open a grid holding
     * only the placeholder.
     */
    public static void startUploadSign(Activity form,String orderId,int requestCode) {
        Intent intent = new Intent(form, UploadSignImgActivity.class);
        intent.putExtra(KEY_IS_UPLOAD,true);
        intent.putExtra(ORDER_ID,orderId);
        form.startActivityForResult(intent, requestCode);
    }

    public static void startUploadSign(Fragment form,String orderId,int requestCode) {
        Intent intent = new Intent(form.getActivity(), UploadSignImgActivity.class);
        intent.putExtra(KEY_IS_UPLOAD,true);
        intent.putExtra(ORDER_ID,orderId);
        form.startActivityForResult(intent, requestCode);
    }

    public static void startUploadSign(Fragment form,String orderId,QuerySignReceiptRsp receipt,int requestCode) {
        Intent intent = new Intent(form.getActivity(), UploadSignImgActivity.class);
        intent.putExtra(KEY_RECEIPT,receipt);
        intent.putExtra(ORDER_ID,orderId);
        intent.putExtra(KEY_IS_UPLOAD,true);
        form.startActivityForResult(intent, requestCode);
    }

    /**
     * The only launcher that sets isCargo, and it uses startActivity, so no result goes back to
     * the caller.
     */
    public static void startUploadSign(Activity form, String orderId, QuerySignReceiptRsp receipt, boolean isCargo) {
        Intent intent = new Intent(form, UploadSignImgActivity.class);
        intent.putExtra(KEY_RECEIPT,receipt);
        intent.putExtra(KEY_IS_CARGO,isCargo);
        intent.putExtra(ORDER_ID,orderId);
        intent.putExtra(KEY_IS_UPLOAD,true);
        form.startActivity(intent);
    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name.
     */
    public void onEventMainThread(ImageUploader.ImageUploadEvent event) {
        synchronized (uploadedImgs) {
            ImageUploadRsp.Data data = event.imageData;
            if (data != null) {
                // Any successful upload reveals the submit bar.
                findViewById(AppResources.ViewIds.layout_bottom_submit).setVisibility(View.VISIBLE);
                if (replaceIndex == -1) {
                    uploadedImgs.add(data.imgName);
                } else {
                    // The replaced cell's index is shifted by the count of receipt images, as
                    // uploadedImgs holds only new uploads.
                    int receiptCount = (receipt == null || receipt.imgs300 == null) ? 0 : receipt.imgs300.size();
                    // With 3 receipt images, replacing grid cell 4 writes uploadedImgs index 1;
                    // the difference must be a valid index of uploadedImgs.
                    uploadedImgs.set(replaceIndex - receiptCount, data.imgName);
                }
                if (imageAdapter != null) {
                    imageAdapter.notifyDataSetChanged();
                }
            } else {
                // A null imageData is only logged, and nothing is added to uploadedImgs.
                Logger.info("******************** upload image back error");
            }
        }
        // Reset after success and failure alike.
        pendingId = -1; // reset pending id
    }
}
