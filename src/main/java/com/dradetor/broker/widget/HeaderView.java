package com.dradetor.broker.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradetor.broker.R;

/**
 * Pull-down header of XListViewDriver. Its visible height follows the finger; the state decides
 * the hint: 0 pull to refresh, 1 release to refresh, 2 refreshing.
 */
public class HeaderView extends LinearLayout {
    private static final int ROTATE_DURATION = 180;
    private static final int CONTENT_HEIGHT_DP = 60;

    private final LinearLayout container;
    private final ImageView arrowView;
    private final ProgressBar progressBar;
    private final TextView hintView;
    private final Animation rotateUp;
    private final Animation rotateDown;
    private int state = 0;

    public HeaderView(Context context) {
        super(context);
        setGravity(Gravity.BOTTOM);
        // 初始时头部不可见，高度为0
        container = new LinearLayout(context);
        container.setGravity(Gravity.BOTTOM);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        RelativeLayout content = new RelativeLayout(context);
        content.setId(R.id.xlistview_header_content);
        container.addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(CONTENT_HEIGHT_DP)));

        // 提示文字和上次刷新时间，居中
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setId(View.generateViewId());
        hintView = new TextView(context);
        hintView.setText(R.string.xlistview_header_hint_normal);
        texts.addView(hintView);
        TextView timeView = new TextView(context);
        timeView.setId(R.id.xlistview_header_time);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        texts.addView(timeView);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        content.addView(texts, textParams);

        // 箭头和进度条在文字左侧
        arrowView = new ImageView(context);
        arrowView.setImageResource(android.R.drawable.arrow_down_float);
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        arrowParams.addRule(RelativeLayout.LEFT_OF, texts.getId());
        arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        arrowParams.rightMargin = dp(30);
        content.addView(arrowView, arrowParams);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(arrowParams);
        content.addView(progressBar, progressParams);

        rotateUp = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setDuration(ROTATE_DURATION);
        rotateUp.setFillAfter(true);
        rotateDown = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setDuration(ROTATE_DURATION);
        rotateDown.setFillAfter(true);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setState(int newState) {
        if (newState == state) {
            return;
        }
        if (newState == 2) {
            // 刷新中：显示进度条
            arrowView.clearAnimation();
            arrowView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            hintView.setText(R.string.xlistview_header_hint_loading);
        } else {
            arrowView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            if (newState == 1) {
                arrowView.clearAnimation();
                arrowView.startAnimation(rotateUp);
                hintView.setText(R.string.xlistview_header_hint_ready);
            } else {
                if (state == 1) {
                    arrowView.startAnimation(rotateDown);
                } else {
                    arrowView.clearAnimation();
                }
                hintView.setText(R.string.xlistview_header_hint_normal);
            }
        }
        state = newState;
    }

    public void setVisiableHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        return container.getLayoutParams().height;
    }
}
