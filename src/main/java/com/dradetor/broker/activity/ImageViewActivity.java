/*
 * Full-screen viewer that shows a thumbnail at once, then loads the full image from the intent
 * data and fades it in, fitted and centred on screen. Touch events drive a small state machine
 * held in mode. A press that neither moves nor adds a finger closes the screen on release,
 * one-finger movement pans, and a two-finger pinch scales about the fingers' midpoint. Each
 * gesture starts from savedMatrix, the matrix captured when the gesture begins, and rewrites
 * drawMatrix from it before pushing it to the view. Zoom is clamped between minScale, set once the
 * bitmap loads, and maxScale.
 */
package com.dradetor.broker.activity;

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

import com.dradetor.broker.R;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.utils.ImageLoadHelper;
import com.dradetor.framework.utils.ImageLoadUtil;
import com.dradetor.framework.utils.LogUtil;
import com.dradetor.framework.utils.ScreenUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageViewActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, ImageLoadingListener {

	private static final String TAG = "ImageViewActivity";
	
	ImageView imageView;
	private ImageView smallImage;
	
	private PointF startPoint = new PointF();
	private PointF midPoint = new PointF();
	private float startSpacing;
	/**
	 * Two-finger gaps at or below this many pixels are ignored, so startSpacing never gets near
	 * zero and the pinch ratio cannot blow up.
	 */
	private final float minSpacing = 10f;
	/**
	 * These modes are final fields with constant initialisers, which makes them compile-time
	 * constants; that is what lets updateMatrix use them as switch case labels.
	 */
	private final int modeIdle = -1;
	private final int modePressed = 0;
	private final int modeDrag = 1;
	private final int modeZoom = 2;
	
	private int mode = modeIdle;
	private int imageWidth, imageHeight;
	private Matrix drawMatrix = new Matrix();
	/**
	 * Copy of drawMatrix taken when a gesture begins; drag and zoom always rebuild drawMatrix from
	 * it, so offsets are totals since the start rather than summed per move event.
	 */
	private Matrix savedMatrix = new Matrix();
	
	private int screenHeight = 480;
	private int screenWidth = 320;
	
	/**
	 * minScale is replaced by calcMinScale once the bitmap loads; currentScale is refreshed from
	 * the matrix on every touch event.
	 */
	private float minScale = 1f, maxScale = 10f, currentScale = 1f;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The real screen size replaces the 320x480 defaults; center and calcMinScale measure
		// against it.
		screenWidth = ScreenUtil.getScreenWidth(this);
		screenHeight = ScreenUtil.getScreenHeight(this);
		setContentView(R.layout.activity_view_image);
		smallImage = (ImageView)findViewById(R.id.small_image);
		imageView = (ImageView)findViewById(R.id.image);
		imageView.setOnTouchListener(this);
		imageView.setOnClickListener(this);
		
		String imageUrl = getIntent().getStringExtra("small_image");
		if (!TextUtils.isEmpty(imageUrl)) {
			ImageLoadUtil.with(mContext).load(imageUrl).into(smallImage);
		}
		
		// The full image travels as the intent data URI (see start), and its load result comes
		// back through the ImageLoadingListener methods below.
		imageUrl = getIntent().getDataString();
		if (!TextUtils.isEmpty(imageUrl)) {
			ImageLoadHelper.loadImageWithListener(imageUrl, imageView, 0, false, this);
		}
	}
	
	public static void start(Context context, String smallImageUrl, String imageUrl) {
		// Nothing is launched when both URLs are empty; an empty full-size URL leaves the intent
		// without data, so onCreate only shows the thumbnail.
		if (TextUtils.isEmpty(smallImageUrl) && TextUtils.isEmpty(imageUrl)) {
			return;
		}
		Intent intent = new Intent(context, ImageViewActivity.class);
		intent.putExtra("small_image", smallImageUrl);
		if (!TextUtils.isEmpty(imageUrl)) {
			intent.setData(Uri.parse(imageUrl));
		}
		context.startActivity(intent);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView)v;
		switch(event.getAction()&MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				savedMatrix.set(drawMatrix);
				startPoint.set(event.getX(), event.getY());
				mode = modePressed;
				break;
				
			case MotionEvent.ACTION_UP:
				// A press that never became a drag or zoom is a tap, which closes the viewer;
				// otherwise control falls through to reset the mode.
				if (mode == modePressed) {
					finish();
					return true;
				}
			case MotionEvent.ACTION_POINTER_UP:
				// After lifting one of two fingers the mode is idle, so further moves leave the
				// image unchanged until a new touch-down.
				mode = modeIdle;
				break;
				
			case MotionEvent.ACTION_MOVE:
				if (mode == modePressed) {
					// 如果处于停止状态，但是移动了位置，可以转换成拖动事件
					if (startPoint.x != event.getX() || startPoint.y != event.getY()) {
						mode = modeDrag;
					}
				}
				updateMatrix(event);
				break;
				
			// A second finger cancels tap-to-close; if the fingers are far enough apart, the
			// current matrix and midpoint are captured as the pinch origin.
			case MotionEvent.ACTION_POINTER_DOWN:
				if (mode == modePressed) {
					mode = modeDrag;
				}
				startSpacing = spacing(event);
				if (startSpacing > minSpacing) {
					savedMatrix.set(drawMatrix);
					midPoint(event);
					mode = modeZoom;
				}
				break;
				
			default:
				break;
		}
		
		view.setImageMatrix(drawMatrix);
		
		limitZoom();
		
		return true;
	}
	
	private void updateMatrix(MotionEvent event) {
		switch(mode) {
			case modeDrag:
				drawMatrix.set(savedMatrix);
				drawMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
				break;
			case modeZoom:
				float spacing = spacing(event);
				if (spacing > minSpacing) {
					drawMatrix.set(savedMatrix);
					// Scale is the ratio of the current finger gap to the starting one: fingers
					// moving from 100 px to 200 px apart give 2, applied about midPoint.
					float scale = spacing/startSpacing;
					LogUtil.d(TAG, "放大缩小倍数: " + scale);
					drawMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
				
				break;
		}
	}
	
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float)Math.sqrt(x * x + y * y);
	}
	
	private void midPoint(MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		midPoint.set(x/2, y/2);
	}
	
	/**
	 * Shifts drawMatrix so the scaled image is centred on any axis where it is smaller than the
	 * screen, and otherwise pulls a gap at either edge back to the border. Example: with
	 * screenWidth 320, a mapped width of 200 and a left edge at 0, moveX = 160 - 100 - 0 = 60.
	 */
	private void center() {
		float moveX = 0, moveY = 0;
		RectF rect = new RectF(0, 0, imageWidth, imageHeight);
		drawMatrix.mapRect(rect);
		
		float width = rect.width();
		float height = rect.height();
		if (width < screenWidth) {
			moveX = screenWidth/2 - width/2f - rect.left;
		} else if (rect.left > 0) {
			moveX = -rect.left;
		} else if (rect.right < screenWidth) {
			moveX = screenWidth - rect.right;
		}
		
		if (height < screenHeight) {
			moveY = screenHeight/2 - height/2f - rect.top;
		} else if (rect.top > 0) {
			moveY = -rect.top;
		} else if (rect.bottom < screenHeight) {
			moveY = screenHeight - rect.bottom;
		}
		drawMatrix.postTranslate(moveX, moveY);
	}
	
	/**
	 * Returns the fit-to-screen scale, never above 1, so small images are not enlarged. A 640x480
	 * bitmap on a 320x480 screen gives min(0.5, 1) = 0.5; a 100x100 bitmap gives 3.2, capped to 1.
	 */
	private float calcMinScale() {
		float scaleW = screenWidth/(float)imageWidth;
		float scaleH = screenHeight/(float)imageHeight;
		float scale = scaleW < scaleH ? scaleW : scaleH;
		return scale > 1f ? 1f: scale;
	}
	
	/**
	 * Only acts while pinching. Below minScale the matrix is reset to a plain minScale scale,
	 * which also drops any translation, hence the call to center. Above maxScale the matrix
	 * reverts to the one saved at the start of the pinch.
	 */
	private void limitZoom() {
		currentScale = getCurrentScale();
		if (mode == modeZoom) {
			if (currentScale < minScale) {
				drawMatrix.setScale(minScale, minScale);
				center();
			}
			
			if (currentScale > maxScale) {
				drawMatrix.set(savedMatrix);
			}
		}
	}
	
	/**
	 * Reads the x scale straight from the matrix, which equals the zoom factor here because only
	 * uniform scales and translations are ever applied.
	 */
	private float getCurrentScale() {
		float[] values = new float[9];
		drawMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap leaves the thumbnail visible.
		if (loadedImage != null) {
			smallImage.setVisibility(View.GONE);
			showBitmap(loadedImage);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {}
	
	
	/**
	 * The bitmap size is recorded first because calcMinScale and center both need it. The view
	 * fades in over one second while the matrix is set to fit and centre the image; the MATRIX
	 * scale type is what makes setImageMatrix take effect.
	 */
	private void showBitmap(final Bitmap bitmap) {
		imageWidth = bitmap.getWidth();
		imageHeight = bitmap.getHeight();
		
		Animation animation = new AlphaAnimation(0, 1);
		animation.setDuration(1000);
		animation.setAnimationListener(new FadeAnimationListener(this, bitmap));
		imageView.startAnimation(animation);
		
		minScale = calcMinScale();
		drawMatrix.setScale(minScale, minScale);
		center();
		
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setImageMatrix(drawMatrix);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
