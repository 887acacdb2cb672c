/*
 * ListView with a pull-down HeaderView for refresh and a pull-up XListViewFooter for loading more.
 * onTouchEvent turns vertical drags into header height or footer bottom margin, scaled down by
 * OFFSET_RATIO, and on release decides whether to call OnRefreshListener with the stored id; a
 * Scroller driven from computeScroll then animates the header or footer back. Callers end each
 * cycle with stopRefresh or stopLoadMore. The list registers itself as its own scroll listener,
 * forwards events to the one passed to setOnScrollListener and reports fast downward flings to an
 * OnFastScrollListener.
 */
package com.dradetor.broker.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.external.maxwin.view.XListViewFooter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class XListViewDriver extends ListView implements AbsListView.OnScrollListener {

    /**
     * Downward speed in pixels per second above which a release calls onFastScrollStart.
     */
    private static final float SNAP_VELOCITY = 7000;
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    // when pull up >= 50px at footerview
    private static final int FOOTER_TRIGGER_MARGIN = 50;
    /**
     * Drag distance is divided by this, e.g. a 90 px finger move changes the header height by 50
     * px.
     */
    private static final float OFFSET_RATIO = 1.8f;
    /**
     * -1 means no drag is in progress; it is set back to -1 on each release.
     */
    private float lastTouchY = -1;
    /**
     * Tells computeScroll whether the Scroller's current value is a header height or a footer
     * margin.
     */
    private int scrollMode;
    private HeaderView header;
    private XListViewFooter footer;
    private boolean loadingMore;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private Scroller scroller;
    private OnScrollListener scrollListener;
    private OnRefreshListener refreshListener;

    /**
     * Ensures the footer is added once, on the first setAdapter call.
     */
    private boolean footerAdded = false;

    private int refreshId;
    /**
     * Item count from the last onScroll, header and footer included; used to tell when the last
     * row is on screen.
     */
    private int totalItemCount;

    private boolean refreshing = false;

    private VelocityTracker velocityTracker;

    private OnFastScrollListener fastScrollListener;

    /**
     * Header height past which a release starts a refresh, and to which a refreshing header
     * settles back.
     */
    int headerHeight;
    private TextView headerTime;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private Handler handler = new Handler();
    RelativeLayout headerContent;

    public XListViewDriver(Context context) {
        super(context);
        init(context);
    }

    public XListViewDriver(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListViewDriver(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Goes to super because this class's own setOnScrollListener only stores the outside
        // listener; the list itself must get scroll events to keep totalItemCount current.
        super.setOnScrollListener(this);

        // init header view
        header = new HeaderView(context);
        headerContent = (RelativeLayout) header.findViewById(R.id.xlistview_header_content);
        headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
        addHeaderView(header);

        // init footer view
        footer = new XListViewFooter(context);

        // init header height
        header.getViewTreeObserver().addOnGlobalLayoutListener(
                new HeaderLayoutListener(this));

    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added before super.setAdapter, which older Android versions require for
        // footer views.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer);
        }
        super.setAdapter(adapter);
    }

    /**
     * enble or disable pull down refresh feature.
     */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!pullRefreshEnabled) {
            // INVISIBLE hides the header content but keeps its layout space.
            headerContent.setVisibility(View.INVISIBLE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * enable or disable pull up load more feature.
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (!pullLoadEnabled) {
            footer.hide();
            footer.setOnClickListener(null);
        } else {
            // Enabling also clears loadingMore and puts the footer in state 0.
            loadingMore = false;
            footer.show();
            footer.setState(0);
            // both "pull up" and "click" will invoke load more.
            footer.setOnClickListener(new FooterClickListener(this));
        }
    }

    public void setFooterViewVisible(boolean visible) {
        if (footer != null) {
            if (visible) {
                footer.show();
            } else {
                footer.hide();
            }
        }
    }

    /**
     * stop refresh, reset header view.
     */
    public void stopRefresh() {
        // Does nothing unless a release started a refresh.
        if (refreshing == true) {
            refreshing = false;
            resetHeader();
        }
    }

    /**
     * stop load more, reset footer view.
     */
    public void stopLoadMore() {
        if (loadingMore == true) {
            loadingMore = false;
            footer.setState(0);
        }
        // Re-enables the footer even when no load was running, undoing the disable in
        // startLoadMore.
        footer.setEnabled(true);
    }

    /**
     * set last refresh time
     *
     */
    public void setRefreshTime() {
        headerTime.setText(getCurrentTime());
    }

    public String getCurrentTime() {
        Date date = new Date();
        String currentTime = dateFormat.format(date);
        return currentTime;
    }

    private void notifyScrollListener() {
        // Only listeners that also implement HeaderScrollListener get header movement callbacks.
        if (scrollListener instanceof HeaderScrollListener) {
            ((HeaderScrollListener) scrollListener).onHeaderScroll(this);
        }
    }

    private void updateHeaderHeight(float delta) {
        // While refresh is enabled and idle, crossing headerHeight switches the header between
        // state 1 and state 0.
        header.setVisiableHeight((int) delta + header.getVisiableHeight());
        if (pullRefreshEnabled && !refreshing) {
            if (header.getVisiableHeight() > headerHeight) {
                header.setState(1);
            } else {
                header.setState(0);
            }
        }
        // Keeps the list pinned to its top row while the header is stretched.
        setSelection(0);
    }

    /**
     * reset header view's height.
     */
    private void resetHeader() {
        int height = header.getVisiableHeight();
        if (height == 0)
            return;
        // A refreshing header at or below headerHeight stays where it is; otherwise it animates to
        // headerHeight while refreshing or to 0, e.g. refreshing at 180 px with headerHeight 120
        // scrolls by -60.
        if (refreshing && height <= headerHeight) {
            return;
        }
        int finalHeight = 0;
        if (refreshing && height > headerHeight) {
            finalHeight = headerHeight;
        }
        scrollMode = SCROLL_BACK_HEADER;
        scroller.startScroll(0, height, 0, finalHeight - height,
                SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // fatal error! over scroll. may be due to user trigger an extra
        // onscroll callback.
        int totalItemCount = getLastVisiblePosition() - getFirstVisiblePosition() - 1;
        if (totalItemCount < 0) {
            totalItemCount = 0;
        }
        if (footerAdded) {
            totalItemCount += 2;
        } else {
            totalItemCount += 1;
        }
        if (getCount() == totalItemCount) {
            return;
        }
        // Past FOOTER_TRIGGER_MARGIN the footer goes to state 1, below it to state 0, unless
        // loading is off or already running.
        int height = footer.getBottomMargin() + (int) delta;
        if (pullLoadEnabled && !loadingMore) {
            if (height > FOOTER_TRIGGER_MARGIN) {
                footer.setState(1);
            } else {
                footer.setState(0);
            }
        }
        footer.setBottomMargin(height);
    }

    /**
     * reset footer view's height.
     */
    private void resetFooter() {
        int bottomMargin = footer.getBottomMargin();
        // Only a positive margin is animated back to 0.
        if (bottomMargin > 0) {
            scrollMode = SCROLL_BACK_FOOTER;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin,
                    SCROLL_DURATION);
            invalidate();
        }
    }

    /**
     * Marks loading, sets footer state 2, passes the stored id to onLoadMore and disables the
     * footer until stopLoadMore; a pull-release only calls it while the footer is enabled.
     */
    public void startLoadMore() {
        loadingMore = true;
        footer.setState(2);
        if (refreshListener != null) {
            refreshListener.onLoadMore(refreshId);
        }
        footer.setEnabled(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev == null) {
            return false;
        }
        // Gives the first event after a reset a baseline, so deltaY starts at 0 rather than being
        // measured from -1.
        if (lastTouchY == -1) {
            lastTouchY = ev.getRawY();
        }
        // Any action other than DOWN and MOVE, such as UP or CANCEL, is treated as the end of a
        // drag.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getRawY();
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                    // Velocity is computed in pixels per second from the movements recorded since
                    // the last DOWN.
                    velocityTracker.computeCurrentVelocity(1000);
                }
                final float deltaY = ev.getRawY() - lastTouchY;
                lastTouchY = ev.getRawY();
                // At the top row the header stretches if it is open or the finger moves down; at
                // the last row the footer stretches if it has a margin or the finger moves up,
                // with deltaY negated so pulling up grows the margin.
                if (getFirstVisiblePosition() == 0
                        && (header.getVisiableHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RATIO);
                    notifyScrollListener();
                } else if (getLastVisiblePosition() == totalItemCount - 1
                        && (footer.getBottomMargin() > 0 || deltaY < 0)) {
                    updateFooterHeight(-deltaY / OFFSET_RATIO);
                }
                break;
            default:
                if (velocityTracker == null) {
                } else if (velocityTracker.getYVelocity() > SNAP_VELOCITY) {
                    if (fastScrollListener != null) {
                        fastScrollListener.onFastScrollStart();
                    }
                }
                lastTouchY = -1;
                // On release at the top, a header taller than headerHeight starts a refresh;
                // resetHeader then snaps it to headerHeight or 0.
                if (getFirstVisiblePosition() == 0) {
                    if (pullRefreshEnabled
                            && header.getVisiableHeight() > headerHeight) {
                        refreshing = true;
                        header.setState(2);
                        if (refreshListener != null) {
                            refreshListener.onRefresh(refreshId);
                        }
                    }
                    resetHeader();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    // Loading starts only when enabled, pulled past the trigger margin and the
                    // footer is not disabled by a running load.
                    if (pullLoadEnabled
                            && footer.getBottomMargin() > FOOTER_TRIGGER_MARGIN
                            && footer.isEnabled()) {
                        startLoadMore();
                    }
                    resetFooter();
                }

                break;
        }
        // super still gets every event, so normal scrolling and item clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Each frame applies the Scroller's current value to the header or footer and posts
        // another redraw until the animation ends.
        if (scroller.computeScrollOffset()) {
            if (scrollMode == SCROLL_BACK_HEADER) {
                header.setVisiableHeight(scroller.getCurrY());
            } else {
                footer.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyScrollListener();
        }
        super.computeScroll();
    }

    public void setOnFastScrollStateChangeListener(OnFastScrollListener listener) {
        fastScrollListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the caller's listener only; the list stays registered as its own listener from
        // init.
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // Saved for the last-row checks in onTouchEvent.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }

        // Reaching the top row calls onFastScrollStop whether or not a fast scroll was reported.
        if (firstVisibleItem == 0) {
            if (fastScrollListener != null) {
                fastScrollListener.onFastScrollStop();
            }
        }
    }

    /**
     * implements this interface to get refresh/load more event.
     */
    public interface OnRefreshListener {
        void onRefresh(int id);

        void onLoadMore(int id);
    }

    /**
     * id is passed back unchanged to onRefresh and onLoadMore, so one listener can tell several
     * lists apart.
     */
    public void setRefreshListener(OnRefreshListener listener, int id) {
        refreshListener = listener;
        this.refreshId = id;
    }

    public interface OnFastScrollListener {
        void onFastScrollStart();

        void onFastScrollStop();
    }

    /**
     * Passed through setOnScrollListener; it then also gets onHeaderScroll on each header drag and
     * on each animation frame of the header or footer.
     */
    public interface HeaderScrollListener extends OnScrollListener {
        void onHeaderScroll(View view);
    }

}
