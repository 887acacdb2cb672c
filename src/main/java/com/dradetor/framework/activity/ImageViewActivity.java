/*
 * Full-screen image viewer that closes on a tap and supports one-finger drag and two-finger pinch
 * zoom by editing a Matrix on the ImageView. onCreate shows a small preview from the small_image
 * extra and loads the large image from the intent data, passing this activity to
 * ImageLoadCallback; showBitmap fits, centres and fades in a loaded bitmap. Touch handling is a
 * small state machine in touchMode: ACTION_DOWN saves a matrix snapshot and the start point, moves
 * switch to drag or zoom and rebuild imageMatrix from that snapshot, and limitScale then keeps the
 * zoom between minScale and maxScale.
 */
package com.dradetor.framework.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.dradetor.framework.AppResources.LayoutRes;
import com.dradetor.framework.AppResources.ViewIds;
import com.dradetor.framework.utils.DensityUtils;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.utils.PicassoManager;

public class ImageViewActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    ImageView smallImageView;
    ImageView imageView;
    View loadingBar;

    // 两点的距离
    private float startDistance;
    /**
     * Where the first finger touched down; drag offsets are measured from here.
     */
    private PointF startPoint = new PointF();
    /**
     * Centre between the two fingers when a pinch starts; scaling is done about this point.
     */
    private PointF midPoint = new PointF();
    /**
     * Finger spacing at or below 10 px does not start or update a zoom, which also keeps the scale
     * division away from a near-zero startDistance.
     */
    private final float minZoomDistance = 10f;
    private final int MODE_NONE = -1;
    private final int MODE_PRESS = 0;
    private final int MODE_DRAG = 1;
    private final int MODE_ZOOM = 2;
    /**
     * Flow: NONE to PRESS on down; PRESS to DRAG on any move or a second finger; ZOOM when two
     * fingers are more than 10 px apart; back to NONE when a finger lifts.
     */
    private int touchMode = MODE_NONE;

    private int imageWidth;
    private int imageHeight;

    /**
     * imageMatrix is the live transform; savedMatrix is its copy at gesture start, so each move
     * applies the whole offset or scale to the copy instead of adding up small steps.
     */
    private Matrix imageMatrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    /**
     * Placeholder sizes that onCreate replaces with the real screen size.
     */
    private int screenHeight = 480;
    private int screenWidth = 320;
    /**
     * minScale is replaced by calculateMinScale in showBitmap; zoom is capped at 10 times.
     */
    private float minScale = 1.0f;
    private float maxScale = 10.0f;
    private float currentScale = 1.0f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidth = DensityUtils.getScreenWidth(this);
        screenHeight = DensityUtils.getScreenHeight(this);
        setContentView(LayoutRes.activity_view_image);
        loadingBar = findViewById(ViewIds.loading_bar);
        smallImageView = (ImageView) findViewById(ViewIds.small_image);
        imageView = (ImageView) findViewById(ViewIds.image);
        imageView.setOnTouchListener(this);
        imageView.setOnClickListener(this);
        String smallImage = getIntent().getStringExtra("small_image");
        if (!TextUtils.isEmpty(smallImage)) {
            PicassoManager.getInstance(context).load(smallImage).into(smallImageView);
        }
        // start puts the large image URL in the intent data, so it is read back as the data
        // string.
        String imageUrl = getIntent().getDataString();
        if (!TextUtils.isEmpty(imageUrl)) {
            // The main view stays hidden while the large image loads; the small preview shows in
            // the meantime.
            loadingBar.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            PicassoManager.getInstance(context).load(imageUrl).into(imageView, new ImageLoadCallback(this));
        }
    }

    public static void start(Context context, String smallImage, String imageUrl) {
        // With neither image there is nothing to show, so no activity is started.
        if (TextUtils.isEmpty(smallImage) && TextUtils.isEmpty(imageUrl)) {
            return;
        }
        Intent intent = new Intent(context, ImageViewActivity.class);
        intent.putExtra("small_image", smallImage);
        // Uri.parse throws on a null string, so the data is set only when imageUrl is non-null.
        if (imageUrl != null) {
            intent.setData(Uri.parse(imageUrl));
        }
        context.startActivity(intent);

    }

    /**
     * 触摸
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 只处理当前这个imageview
        ImageView view = (ImageView) v;
        // Masking drops the pointer index bits, so POINTER_DOWN and POINTER_UP match for any
        // finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(imageMatrix);
                startPoint.set(event.getX(), event.getY());
                touchMode = MODE_PRESS;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger ends the tap even when it is too close to start a zoom.
                if (touchMode == MODE_PRESS) {
                    touchMode = MODE_DRAG;
                }
                startDistance = calculateSpacing(event);
                if (startDistance > minZoomDistance) {
                    savedMatrix.set(imageMatrix);
                    calculateMidPoint(event);
                    touchMode = MODE_ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
                // 返回
                if (touchMode == MODE_PRESS) {
                    finish();
                    return true;
                }
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = MODE_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MODE_PRESS) {
                    // The comparison is exact, so even a one-pixel shift turns the press into a
                    // drag.
                    if (startPoint.x != event.getX() || startPoint.y != event.getY()) {
                        touchMode = MODE_DRAG;
                    }
                }
                updateMatrix(event);
                break;
            default:
                break;
        }
        view.setImageMatrix(imageMatrix);
        limitScale();
        return true;
    }

    /**
     * 更新Matrix
     */
    private void updateMatrix(MotionEvent event) {
        switch (touchMode) {
            case MODE_DRAG: // 平移
                imageMatrix.set(savedMatrix);
                // Example: down at (100, 200) and now at (130, 180) moves the snapshot by (30,
                // -20).
                imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY()
                        - startPoint.y);
                break;
            case MODE_ZOOM:// 缩放
                float endDistance = calculateSpacing(event);
                if (endDistance > minZoomDistance) {
                    imageMatrix.set(savedMatrix);
                    // Example: fingers first 200 px apart and now 300 px apart give scale 1.5
                    // around midPoint.
                    float scale = endDistance / startDistance;
                    Logger.verbose(TAG, "放大缩小倍数: " + scale);
                    imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 两点s的距离
     */
    private float calculateSpacing(MotionEvent event) {
        // Reads pointer indices 0 and 1, so the event must carry at least two pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 两点的中点
     */
    private void calculateMidPoint(MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        midPoint.set(x / 2, y / 2);
    }

    /**
     * 居中显示
     */
    private void centerImage() {
        // Maps the image bounds through the matrix; a side smaller than the screen is centred,
        // otherwise an edge that left a gap is pulled back to the screen edge.
        float imgCurrentX = 0;
        float imgCurrentY = 0;
        RectF rectF = new RectF(0, 0, imageWidth, imageHeight);
        imageMatrix.mapRect(rectF);
        float curImageHeight = rectF.height();
        float curImageWidth = rectF.width();

        // 横向居中
        if (curImageWidth < screenWidth) {
            // Example: screen width 1080, scaled width 540, left 100 gives 540 - 270 - 100 = 170,
            // moving left to 270.
            imgCurrentX = screenWidth / 2 - curImageWidth / 2 - rectF.left;

        } else if (rectF.left > 0) {
            imgCurrentX = -rectF.left;

        } else if (rectF.right < screenWidth) {
            imgCurrentX = screenWidth - rectF.right;
        }

        // 纵向居中
        if (curImageHeight < screenHeight) {
            imgCurrentY = (float) (screenHeight / 2 - curImageHeight / 2 - rectF.top);

        } else if (rectF.top > 0) {
            imgCurrentY = -rectF.top;

        } else if (rectF.bottom < screenHeight) {
            imgCurrentY = screenHeight - rectF.bottom;
        }

        imageMatrix.postTranslate(imgCurrentX, imgCurrentY);
    }

    /**
     * 计算初始化缩小倍数
     */
    private float calculateMinScale() {
        // 宽度的初始化缩小倍数
        float xMinScale = (float) screenWidth / (float) imageWidth;
        // 高度的初始化缩小倍数
        float yMinScale = (float) screenHeight / (float) imageHeight;
        // 图片较长边的初始化缩小倍数(为了显示完整图片)
        return xMinScale < yMinScale ? xMinScale : yMinScale;
    }

    /**
     * 限制放大缩小范围
     */
    private void limitScale() {
        // Only a pinch is limited: dropping below minScale resets to that scale and recentres,
        // dropping any pan; rising above maxScale restores the snapshot from the start of the
        // pinch.
        currentScale = getCurrentScale();
        if (touchMode == MODE_ZOOM) {
            // 图片无法缩小
            if (currentScale < minScale) {
                imageMatrix.setScale(minScale, minScale);
                centerImage();
            }
            // 图片无法放大
            if (currentScale > maxScale) {
                imageMatrix.set(savedMatrix);
            }
        }

    }

    /**
     * 得到当前的缩放倍数
     */
    private float getCurrentScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        // The matrix is only scaled and translated here, never rotated, so MSCALE_X equals the
        // zoom factor.
        return values[Matrix.MSCALE_X];
    }

    void showBitmap(Bitmap bitmap) {
        // The size must be stored first, because calculateMinScale and centerImage both read it.
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
        minScale = calculateMinScale();
        imageMatrix.setScale(minScale, minScale);
        centerImage();
        // MATRIX scale type is needed for setImageMatrix to control how the image is drawn.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(imageMatrix);

        // A 700 ms fade-in; the listener is given both this activity and the bitmap.
        Animation animation = new AlphaAnimation(0, 1);
        animation.setDuration(700);
        animation.setAnimationListener(new BitmapAnimationListener(this, bitmap));
        imageView.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
