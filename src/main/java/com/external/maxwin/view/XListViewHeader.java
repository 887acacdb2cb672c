package com.external.maxwin.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dradetor.framework.AppResources;

/**
 * Pull-down header of XListViewChat: a container whose height follows the finger, holding the
 * content (id layout_content) with a spinner at its bottom.
 */
public class XListViewHeader extends LinearLayout {

    private static final int CONTENT_HEIGHT_DP = 60;

    private LinearLayout container;

    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // 初始情况，设置下拉刷新view高度为0
        container = new LinearLayout(context);
        // Bottom gravity pins the content to the container's lower edge, so a partly pulled header
        // shows the lower part of the content with its spinner.
        container.setGravity(Gravity.BOTTOM);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);

        LinearLayout content = new LinearLayout(context);
        content.setId(AppResources.ViewIds.layout_content);
        content.setGravity(Gravity.CENTER);
        content.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall),
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The content has a fixed height of 60dp, which is 180 px at density 3. The container
        // around it grows and shrinks instead.
        container.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (CONTENT_HEIGHT_DP * density)));
    }

    public void setVisiableHeight(int height) {
        // Negative heights clamp to 0, which hides the header completely.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        // Returns the height last set, not the measured one; it starts at 0.
        return container.getLayoutParams().height;
    }
}
