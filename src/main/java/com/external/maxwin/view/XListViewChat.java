/*
 * List view with a pull-down header. Dragging at the top of the list grows an XListViewHeader
 * added as the first header view. Releasing past headerThreshold marks a refresh and calls the
 * RefreshListener with the stored refreshId. A Scroller then animates the header back, to zero or,
 * during a refresh, to headerThreshold, and computeScroll applies each step. The list registers
 * itself as its own scroll listener and relays events to the caller's listener; stopRefresh ends a
 * refresh and collapses the header.
 */
package com.external.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;

import com.dradetor.framework.AppResources;

public class XListViewChat extends ListView implements AbsListView.OnScrollListener
{
	/**
	 * -1 means no touch position is recorded; onTouchEvent seeds it from the next event.
	 */
	private float lastY = -1;

	LinearLayout headerContent;
	private XListViewHeader header;
	/**
	 * Height in pixels that a released header must exceed to start a refresh, and the height the
	 * header settles at while refreshing.
	 */
	int headerThreshold;
	private RefreshListener refreshListener;
	private int refreshId;

	/**
	 * The caller's listener is kept here because the list's own listener slot holds this view.
	 */
	private AbsListView.OnScrollListener scrollListener;
	private boolean isRefreshing = false;

	private Scroller scroller;
	private static final float PULL_RATIO = 1.8f;
	private static final int SCROLL_DURATION = 400;
	private static final int HEADER_GAP = 50;

	private static final int STATE_NORMAL = 0;
	private int scrollMode;

	private boolean pullRefreshEnable = true;

	public XListViewChat(Context context)
	{
		super(context);
		initView(context);
	}

	public XListViewChat(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	public XListViewChat(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context)
	{
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Calls super because the overridden setOnScrollListener only stores the listener.
		super.setOnScrollListener(this);
		header = new XListViewHeader(context);
		headerContent = (LinearLayout) header.findViewById(AppResources.ViewIds.layout_content);
		addHeaderView(header);
		header.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
	}

	/**
	 * Only hides the header content; a false flag also makes onTouchEvent skip all header
	 * handling.
	 */
	public void setPullRefreshEnable(boolean enable)
	{
		pullRefreshEnable = enable;
		if (!pullRefreshEnable)
		{
			headerContent.setVisibility(View.INVISIBLE);
		}
		else
		{
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	public void stopRefresh()
	{
		// With no refresh active nothing happens, so repeated calls have no effect.
		if (isRefreshing == true)
		{
			isRefreshing = false;
			resetHeaderHeight();
		}
	}

	private void notifyHeaderScroll()
	{
		if (scrollListener instanceof HeaderScrollListener)
		{
			HeaderScrollListener headerListener = (HeaderScrollListener) scrollListener;
			headerListener.onHeaderScrolled(this);
		}
	}

	private void updateHeaderHeight(float delta)
	{
		// Adds the drag distance, truncated to int, to the current height; a negative delta
		// shrinks the header.
		header.setVisiableHeight((int) delta + header.getVisiableHeight());

		if (pullRefreshEnable && !isRefreshing)
		{
		}
		// Selects position 0, the header, so the list stays at its top while the header changes
		// size.
		setSelection(0);
	}

	private void resetHeaderHeight()
	{
		int height = header.getVisiableHeight();
		if (height == 0)
			return;
		// During a refresh, a header at or below the threshold is left where it is.
		if (isRefreshing && height <= headerThreshold)
		{
			return;
		}
		int finalHeight = 0;
		if (isRefreshing && height > headerThreshold)
		{
			finalHeight = headerThreshold;
		}
		scrollMode = STATE_NORMAL;
		// Example: refreshing with height 300 and threshold 120 scrolls by -180 over 400 ms to
		// 120; when not refreshing it scrolls by -300 to 0.
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		// The redraw triggers computeScroll, which applies the animation.
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (ev == null)
			return false;

		if (lastY == -1)
		{
			lastY = ev.getRawY();
		}
		if (pullRefreshEnable)
		{
			switch (ev.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				final float deltaY = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				// The header grows only while the list is at its top, and once visible it also
				// follows upward drags so it can shrink.
				if (getFirstVisiblePosition() == 0 && (header.getVisiableHeight() > 0 || deltaY > 0))
				{
					// Dividing by PULL_RATIO makes the header trail the finger: a 90 px drag adds
					// 50 px.
					updateHeaderHeight(deltaY / PULL_RATIO);
					notifyHeaderScroll();
				}
				break;
			// Every action other than down and move, such as up or cancel, counts as a release.
			default:
				lastY = -1; // reset当手指离开屏幕
				if (getFirstVisiblePosition() == 0)
				{
					if (header.getVisiableHeight() > headerThreshold)
					{
						// Releasing past the threshold starts a refresh, and refreshId is
						// handed to the listener as the state value.
						isRefreshing = true;
						if (refreshListener != null)
						{
							refreshListener.onRefresh(refreshId);
						}
					}
					// Runs even without a refresh, so a partly pulled header animates back to 0.
					resetHeaderHeight();
				}
				break;
			}
			return super.onTouchEvent(ev);
		}
		else
		{
			// With pull-to-refresh turned off, touches go straight to the list so it still
			// scrolls normally.
			return super.onTouchEvent(ev);
		}
	}

	@Override
	public void computeScroll()
	{
		if (scroller.computeScrollOffset())
		{
			if (scrollMode == STATE_NORMAL)
			{
				// The header follows the scroller's current y, which runs from the start height to
				// the target height.
				header.setVisiableHeight(scroller.getCurrY());
			}
			// Requests another frame, so the animation continues until computeScrollOffset returns
			// false.
			postInvalidate();
			// Header listeners hear about animation steps as well as finger drags.
			notifyHeaderScroll();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l)
	{
		// Stores the listener without registering it; the list stays registered to itself and
		// relays both callbacks.
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (scrollListener != null)
		{
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if (scrollListener != null)
		{
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	public void setRefreshListener(RefreshListener refreshListener, int refreshId)
	{
		this.refreshListener = refreshListener;
		// refreshId is passed back unchanged as the argument of onRefresh each time a refresh
		// starts.
		this.refreshId = refreshId;
	}

	public interface RefreshListener
	{
		void onRefresh(int state);
	}

	/**
	 * A scroll listener that implements this also receives onHeaderScrolled, from drags and from
	 * each animation frame.
	 */
	public interface HeaderScrollListener extends OnScrollListener
	{
		void onHeaderScrolled(View listView);
	}
}
