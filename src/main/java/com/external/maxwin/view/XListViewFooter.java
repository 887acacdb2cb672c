package com.external.maxwin.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradetor.framework.AppResources;

/**
 * Load-more footer: state 0 shows "more", 1 "release to load", 2 a spinner. Pulling up raises its
 * bottom margin; hide() folds it to nothing.
 */
public class XListViewFooter extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;

    private LinearLayout contentView;
    private ProgressBar progressBar;
    private TextView hintView;

    public XListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // 10dp of padding in pixels; at density 2 this is 20 px on every side.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        contentView = new LinearLayout(context);
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        // The spinner starts hidden. setState always shows exactly one of the spinner and the
        // hint.
        progressBar.setVisibility(View.GONE);
        contentView.addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        hintView = new TextView(context);
        hintView.setText(AppResources.StringIds.xlistview_footer_hint_normal);
        contentView.addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setState(int state) {
        // Any value other than LOADING and READY, including ones outside 0–2, shows the normal
        // hint.
        if (state == STATE_LOADING) {
            hintView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(state == STATE_READY ? AppResources.StringIds.xlistview_footer_hint_ready
                    : AppResources.StringIds.xlistview_footer_hint_normal);
        }
    }

    public void setBottomMargin(int height) {
        // Negative heights are ignored rather than clamped to 0, so the previous margin stays.
        if (height < 0) {
            return;
        }
        // contentView was added with LinearLayout.LayoutParams, which is why this cast holds.
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * hide footer when disable pull load more
     */
    public void hide() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        // Height 0 plus GONE folds the content away. The bottom margin is left as it was, so
        // show() brings it back with the same margin.
        lp.height = 0;
        contentView.setLayoutParams(lp);
        contentView.setVisibility(View.GONE);
    }

    /**
     * show footer
     */
    public void show() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        // WRAP_CONTENT undoes the zero height set by hide().
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
        contentView.setVisibility(View.VISIBLE);
    }
}
