package com.external.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dradetor.broker.widget.XListViewDriver;

/**
 * The pull-to-refresh / load-more list under the short names its callers use. The list itself is
 * XListViewDriver: a() stops the refresh, b() stops the load-more, c() sets the refresh time and
 * e() starts a refresh from code.
 */
public class XListView extends XListViewDriver {

    private XListViewDriver.OnRefreshListener refreshListener;
    private int refreshId;

    public XListView(Context context) {
        super(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Refresh (a) and load-more (b) listener; the id is handed back to both.
     */
    public interface a_2 {
        void a(int id);

        void b(int id);
    }

    /**
     * Fast-scroll listener: c() when a fast fling starts, d() when the list is back at the top.
     */
    public interface b_2 {
        void c();

        void d();
    }

    public interface IXListViewListener extends XListViewDriver.OnRefreshListener {
    }

    /**
     * The listener and id are kept so that e() can call the same listener with the same id a pull
     * would use.
     */
    @Override
    public void setRefreshListener(XListViewDriver.OnRefreshListener listener, int id) {
        refreshListener = listener;
        refreshId = id;
        super.setRefreshListener(listener, id);
    }

    public void a(final a_2 listener, int id) {
        // A null listener is passed through as null rather than wrapped, which clears the refresh
        // listener.
        setRefreshListener(listener == null ? null : new XListViewDriver.OnRefreshListener() {
            @Override
            public void onRefresh(int id) {
                listener.a(id);
            }

            @Override
            public void onLoadMore(int id) {
                listener.b(id);
            }
        }, id);
    }

    /**
     * Same as setRefreshListener; IXListViewListener adds nothing to OnRefreshListener.
     */
    public void setXListViewListener(IXListViewListener listener, int id) {
        setRefreshListener(listener, id);
    }

    public void setOnFastScrollStateChangeListener(final b_2 listener) {
        // As in a(), a null listener clears the fast-scroll listener instead of being wrapped.
        setOnFastScrollStateChangeListener(listener == null ? null : new XListViewDriver.OnFastScrollListener() {
            @Override
            public void onFastScrollStart() {
                listener.c();
            }

            @Override
            public void onFastScrollStop() {
                listener.d();
            }
        });
    }

    public void a() {
        stopRefresh();
    }

    public void b() {
        stopLoadMore();
    }

    public void c() {
        setRefreshTime();
    }

    /**
     * Starts a refresh from code, as a pull released past the header would.
     */
    public void e() {
        // Does nothing when no refresh listener is set. Otherwise only the listener is called,
        // with the id given to setRefreshListener.
        if (refreshListener != null) {
            refreshListener.onRefresh(refreshId);
        }
    }

    /**
     * onRefreshComplete and finishRefresh are further names for stopRefresh. finishLoadMore is
     * another name for stopLoadMore.
     */
    public void onRefreshComplete() {
        stopRefresh();
    }

    public void finishRefresh() {
        stopRefresh();
    }

    public void finishLoadMore() {
        stopLoadMore();
    }

    /**
     * Ends both the refresh and the load-more, in that order.
     */
    public void stopLoading() {
        stopRefresh();
        stopLoadMore();
    }
}
