/*
 * Image view that clips its picture to a rounded rectangle, circle or oval and can stroke a border
 * around that shape. Each image setter turns the new drawable into a bitmap. updateShader then
 * wraps that bitmap in a shader that is scaled and centred the way CENTER_CROP would place it, and
 * onDraw fills the chosen shape with that shader. A size change rebuilds the rectangles and the
 * shader matrix, because both depend on the view's width and height.
 */
package com.dradetor.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dradetor.framework.AppResources;

/**
 * The <code>ShapeImageView</code> can display an image in round rect, circle or oval shape.
 * It is possible to give a border to the view.
 */
public class ShapeImageView extends ImageView {
    private static final int DEFAULT_SHAPE = 1;

    /**
     * Shape codes compared against shape in onDraw; any other value draws as a rounded rectangle.
     */
    public static int SHAPE_ROUND_RECT = 1;
    public static int SHAPE_CIRCLE = 2;
    public static int SHAPE_OVAL = 3;

    private float borderSize = 0;
    private int borderColor = Color.WHITE;
    private int shape = SHAPE_ROUND_RECT;

    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    private BitmapShader shader;

    private float roundRadius = 0;

    private Paint imagePaint, borderPaint;

    private RectF imageRect = new RectF();
    /**
     * borderRect is the view's bounds inset by half the border width, so a stroke centred on its
     * edge stays inside the view.
     */
    private RectF borderRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private Bitmap sourceBitmap;

    public ShapeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeImageView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read before the paints are built, because the border paint takes its
        // width and colour from them.
        readAttributes(attrs);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderSize);
        borderPaint.setColor(borderColor);
        borderPaint.setAntiAlias(true);

        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);
        // The override below never passes a scale type on to the superclass, so this direct call
        // is what actually sets CENTER_CROP.
        super.setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        sourceBitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        sourceBitmap = drawableToBitmap(drawable);
        updateShader();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Any other scale type throws. CENTER_CROP is accepted but not forwarded, since the shader
        // matrix already crops this way.
        if (scaleType != ScaleType.CENTER_CROP) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    private void readAttributes(AttributeSet attributeSet) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet,
                AppResources.Styleable.ShapeImageView);

        shape = typedArray.getInt(AppResources.Styleable.ShapeImageView_shapeImage, shape);
        roundRadius = typedArray.getDimension(AppResources.Styleable.ShapeImageView_round_radius, roundRadius);
        borderSize = typedArray.getDimension(AppResources.Styleable.ShapeImageView_border_size, borderSize);
        borderColor = typedArray.getColor(AppResources.Styleable.ShapeImageView_border_color, borderColor);

        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Without a drawable only the border, if any, is drawn. The circle uses the smaller side
        // as its diameter and is centred in the view.
        if (getDrawable() != null) {

            if (shape == SHAPE_CIRCLE) {
                canvas.drawCircle(getWidth() / 2, getHeight() / 2,
                        Math.min(getWidth(), getHeight()) / 2, imagePaint);
            } else if (shape == SHAPE_OVAL) {
                canvas.drawOval(imageRect, imagePaint);
            } else {
                canvas.drawRoundRect(imageRect, roundRadius, roundRadius, imagePaint);
            }
        }

        //draw the border
        if (borderSize > 0) {
            if (shape == SHAPE_CIRCLE) {
                // The radius is reduced by half the stroke so the stroke stays inside the view. In
                // a 100 by 100 view with border 4 the radius is 48, and the stroke spans 46 to 50
                // from the centre.
                canvas.drawCircle(imageRect.right / 2, imageRect.bottom / 2,
                        Math.min(imageRect.right, imageRect.bottom) / 2 - borderSize / 2,
                        borderPaint);
            } else if (shape == SHAPE_OVAL) {
                canvas.drawOval(borderRect, borderPaint);
            } else {
                canvas.drawRoundRect(borderRect, roundRadius, roundRadius, borderPaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Both the rectangles and the shader scale depend on the view's size, so both are rebuilt
        // here.
        updateRects();
        updateShader();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    private void updateShader() {
        // Returns early while imagePaint is not yet built. This is the case if the superclass
        // constructor calls an overridden image setter before this constructor assigns the paints.
        if (imagePaint == null) {
            return;
        }

        // With no bitmap, any earlier shader stays on the paint and the view is only redrawn.
        if (sourceBitmap == null) {
            invalidate();
            return;
        }

        shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        imagePaint.setShader(shader);

        shaderMatrix.set(null);

        // The larger of the two ratios makes the bitmap cover the whole view, and the offsets
        // centre the overflow. A 200 by 100 view with a 100 by 100 bitmap gives scale 2, dx 0 and
        // dy -50, so the top and bottom 25 source pixels fall outside the view.
        float scale = Math.max(getWidth() * 1.0f / sourceBitmap.getWidth(),
                getHeight() * 1.0f / sourceBitmap.getHeight());

        float dx = (getWidth() - sourceBitmap.getWidth() * scale) / 2.0f;
        float dy = (getHeight() - sourceBitmap.getHeight() * scale) / 2.0f;

        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(dx, dy);

        shader.setLocalMatrix(shaderMatrix);

        invalidate();
    }

    private void updateRects() {
        imageRect.top = 0;
        imageRect.left = 0;
        imageRect.right = getWidth();
        imageRect.bottom = getHeight();

        borderRect.top = borderSize / 2.0f;
        borderRect.left = borderSize / 2.0f;
        borderRect.right = getWidth() - borderSize / 2.0f;
        borderRect.bottom = getHeight() - borderSize/ 2.0f;
    }

    public int getShape() {

        return shape;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public float getBorderSize() {

        return borderSize;
    }

    /**
     * @param dp set the border's width
     */
    public void setBorderSize(int dp) {
        // The value is used as pixels for the stroke width and the inset. The rectangles are
        // refreshed so the inset follows the new width.
        this.borderSize = dp;

        borderPaint.setStrokeWidth(dp);

        updateRects();
        invalidate();
    }

    public int getBorderColor() {

        return borderColor;
    }

    /**
     * @param borderColor set the border's color
     */
    public void setBorderColor(int borderColor) {

        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    public float getRoundRadius() {

        return roundRadius;
    }

    /**
     * @param roundRadidus set the rounded rect's radidus
     */
    public void setRoundRadius(float roundRadidus) {
        this.roundRadius = roundRadidus;
        invalidate();
    }

    /**
     * A BitmapDrawable gives back its own bitmap. A ColorDrawable is drawn into a 1 by 1 bitmap,
     * which the shader's CLAMP mode stretches across the view. Any other drawable is drawn at its
     * intrinsic size.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;

        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }

            try {
                if (drawable instanceof ColorDrawable) {
                    bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
                } else {
                    // This throws IllegalArgumentException when the intrinsic size is -1 or 0.
                    // That and OutOfMemoryError are caught.
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                            BITMAP_CONFIG);
                }

                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            } catch (OutOfMemoryError | IllegalArgumentException e) {
                // On either error the result is null, and updateShader then just invalidates.
                bitmap = null;
            }
        }

        return bitmap;
    }
}
