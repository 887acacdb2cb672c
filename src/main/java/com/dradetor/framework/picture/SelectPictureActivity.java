package com.dradetor.framework.picture;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.utils.StoragePaths;

import java.io.File;

/**
 * 选择图片的Activity基类：拍照或从相册选择，压缩后通过 onPictureSelected 交给子类。
 * <p/>
 * 子类调用 pickPicture(crop)（或同义的 pickImage / showPictureChooser / selectPicture）打开选择框。
 */
public class SelectPictureActivity extends BaseActivity {

    private static final int REQUEST_TAKE_PHOTO = 0x301;
    private static final int REQUEST_PICK_PHOTO = 0x302;
    private static final int REQUEST_CROP_PHOTO = 0x303;
    private static final String KEY_CAMERA_FILE = "select_picture_camera_file";
    private static final String KEY_CROP_FILE = "select_picture_crop_file";
    private static final String KEY_CROP = "select_picture_crop";

    private static final int MAX_IMG_WIDTH = 720;
    private static final int MAX_IMG_HEIGHT = 1280;

    /**
     * 选择框中选中的条目：0 拍照，1 相册
     */
    protected int selectedItem = -1;
    /**
     * 已发出选择图片的请求、正在等待结果
     */
    protected boolean registered = false;
    /**
     * 为true时图片先裁剪成正方形
     */
    private boolean crop = false;
    private String cameraFile;
    private String cropFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraFile = savedInstanceState.getString(KEY_CAMERA_FILE);
            cropFile = savedInstanceState.getString(KEY_CROP_FILE);
            crop = savedInstanceState.getBoolean(KEY_CROP);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_CAMERA_FILE, cameraFile);
        outState.putString(KEY_CROP_FILE, cropFile);
        outState.putBoolean(KEY_CROP, crop);
        super.onSaveInstanceState(outState);
    }

    /**
     * 弹出“拍照 / 从相册选择”选择框
     */
    public void pickPicture(boolean crop) {
        this.crop = crop;
        new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "从相册选择", "取消"}, new SelectPictureClickListener(this))
                .show();
    }

    public void pickImage(boolean crop) {
        pickPicture(crop);
    }

    public void showPictureChooser(boolean crop) {
        pickPicture(crop);
    }

    public void selectPicture(boolean crop) {
        pickPicture(crop);
    }

    static void takePhoto(SelectPictureActivity activity) {
        File dir = new File(StoragePaths.getPicDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        activity.cameraFile = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.registered = true;
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    static void pickPhoto(SelectPictureActivity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.registered = true;
        activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    /**
     * 压缩图片并交给子类；压缩失败时子类收到null
     */
    static void handlePicture(SelectPictureActivity activity, String picturePath) {
        if (activity.isFinishing()) {
            return;
        }
        String path = BitmapLoader.getScaledCompressImagePath(activity, picturePath, MAX_IMG_WIDTH, MAX_IMG_HEIGHT);
        Logger.debug("SelectPictureActivity", "picture selected: " + path);
        activity.onPictureSelected(path);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_TAKE_PHOTO && requestCode != REQUEST_PICK_PHOTO
                && requestCode != REQUEST_CROP_PHOTO) {
            return;
        }
        registered = false;
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String path = null;
        if (requestCode == REQUEST_TAKE_PHOTO) {
            path = cameraFile;
        } else if (requestCode == REQUEST_PICK_PHOTO) {
            path = getPathFromUri(data == null ? null : data.getData());
        } else {
            path = cropFile;
        }
        if (crop && requestCode != REQUEST_CROP_PHOTO && !TextUtils.isEmpty(path)) {
            cropPhoto(path);
            return;
        }
        // 等Activity恢复后再处理图片
        new Handler(Looper.getMainLooper()).post(new PicturePathRunnable(this, path));
    }

    private void cropPhoto(String path) {
        File file = new File(StoragePaths.getPicDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        cropFile = file.getAbsolutePath();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        registered = true;
        startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

    private String getPathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * 收到选中的（已压缩的）图片路径；取不到图片时为null
     */
    protected void onPictureSelected(String path) {
        onGetPicture(path);
    }

    protected void onGetPicture(String path) {
    }
}
