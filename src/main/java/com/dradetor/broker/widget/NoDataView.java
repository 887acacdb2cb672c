/*
 * Placeholder view for empty lists that inflates its layout once and shows a tip text taken from
 * its first styled attribute. Inflation happens in applyAttributes and is guarded by the inflated
 * flag; without an AttributeSet nothing is inflated.
 */
package com.dradetor.broker.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetor.broker.R;

public class NoDataView extends LinearLayout {
    private AttributeSet attrs;
    /**
     * Set once the layout has been inflated, so applyAttributes does its work at most once.
     */
    private boolean inflated;
    private Context context;
    private String exampleString;
    private TextView tipView;

    public NoDataView(Context context) {
        super(context);
        this.context = context;
        applyAttributes(null, 0);
    }

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        applyAttributes(attrs, 0);
    }

    public NoDataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.attrs = attrs;
        applyAttributes(attrs, defStyle);
    }

    public NoDataView(Context context, AttributeSet attrs, int defStyle, AttributeSet attrs1) {
        super(context, attrs, defStyle);
        this.attrs = attrs1;
        this.context = context;
        applyAttributes(attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NoDataView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, AttributeSet attrs1) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.attrs = attrs1;
        this.context = context;
        applyAttributes(attrs, 0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (hasWindowFocus && !inflated) {
            inflated = true;
            applyAttributes(attrs, 0);
        }

        super.onWindowFocusChanged(hasWindowFocus);
    }

    private void applyAttributes(AttributeSet attrs, int defStyle) {
        // Returns early when the view is already inflated or when no attributes were given,
        // leaving tipView null.
        if (inflated || attrs == null) {
            return;
        }

        inflated = true;
        inflate(context, R.layout.layout_no_data_order, this);
        TypedArray typedArray = getContext()
                .obtainStyledAttributes(attrs, R.styleable.NoDataView, defStyle, 0);
        // Index 0 is the first attribute in the NoDataView styleable. The value is null when the
        // attribute is not set, and then the layout's own tip text stays.
        exampleString = typedArray.getString(0);
        // recycle must follow the read, because the TypedArray is returned to a shared pool.
        typedArray.recycle();
        tipView = (TextView) findViewById(R.id.tv_no_data_tip);
        if (tipView != null && exampleString != null) {
            tipView.setText(exampleString);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public String getExampleString() {
        return exampleString;
    }

    public void setExampleString(String exampleString) {
        // Needs the layout to be inflated beforehand, as tipView is only assigned in
        // applyAttributes.
        this.exampleString = exampleString;
        tipView.setText(this.exampleString);
    }
}
