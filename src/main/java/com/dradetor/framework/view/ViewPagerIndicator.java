/*
 * Row of tab titles for a ViewPager. setTabItemTitles builds one fixed-width TextView and click
 * listener per title. setViewPager attaches a page listener and highlights the starting tab.
 * updateScrollOffset moves the underline to a fractional page position and scrolls the row once
 * the pages pass the visible tabs. dispatchDraw paints the underline, the bottom line and the
 * optional dividers before the children, so the text stays on top.
 */
package com.dradetor.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.utils.Logger;

/**
 * viewpager title indicator
 */
public class ViewPagerIndicator extends LinearLayout {
	private final static int DEFAULT_TAB_COUNT = 2;

	private Path indicatorPath;
	private static final float SCALE_RATIO = 1f / 6f;
	/**
	 * Upper limit for the arrow width: one sixth of a third of the screen, for example 60 px on a
	 * 1080 px screen.
	 */
	private final int maxArrowWidth = (int) (getScreenWidth() / 3 * SCALE_RATIO);
	private int visibleTabCount = DEFAULT_TAB_COUNT;
	private int titleTextSize = 30;
	private int underLineLength;

	/**
	 * These hold colour resource ids, not colour values. They are resolved with getColor when tabs
	 * are coloured, so the setters also take resource ids.
	 */
	private int defaultSelectColor = AppResources.ColorRes.red_f75b47;
	private int defaultUnselectColor = AppResources.ColorRes.grey_66;

	private int arrowWidth;
	private int arrowHeight;
	private int arrowLeft;
	private float scrollOffset;
	private String[] tabItemTitles;
	private boolean showDividerLine = false;
	private Paint indicatorPaint = new Paint();
	private Paint bottomLinePaint;
	private Paint dividerPaint;
	public ViewPager viewPager;
	PageChangeListener pageChangeListener;

	public ViewPagerIndicator(Context context) {
		this(context, null);
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);

		indicatorPaint.setAntiAlias(true);
		indicatorPaint.setColor(getResources().getColor(
				AppResources.ColorRes.red_f75b47));
		indicatorPaint.setStyle(Style.FILL);
		indicatorPaint.setStrokeWidth(5);

		bottomLinePaint = new Paint();
		bottomLinePaint.setAntiAlias(true);
		bottomLinePaint.setColor(getResources().getColor(
				AppResources.ColorRes.grey_e6));
		bottomLinePaint.setStyle(Style.FILL);
		bottomLinePaint.setStrokeWidth(5);

		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setColor(getResources().getColor(
				AppResources.ColorRes.grey_e6));
		dividerPaint.setStyle(Style.FILL);
		dividerPaint.setStrokeWidth(2);

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				AppResources.Styleable.ViewPagerIndicator);
		// Attributes override the defaults only when present. Otherwise underLineLength stays 0
		// until setTabItemTitles picks a length.
		if (typedArray.hasValue(AppResources.Styleable.ViewPagerIndicator_titleTextSize))
			titleTextSize = typedArray.getDimensionPixelSize(
					AppResources.Styleable.ViewPagerIndicator_titleTextSize, 36);
		if (typedArray.hasValue(AppResources.Styleable.ViewPagerIndicator_underLineLength))
			underLineLength = typedArray.getDimensionPixelSize(
					AppResources.Styleable.ViewPagerIndicator_underLineLength,
					-1);
	}

	public void setDefaultSelectColor(int color) {
		defaultSelectColor = color;
	}

	public void setDefaultUnselectColor(int color) {
		defaultUnselectColor = color;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.save();
		canvas.drawLine(scrollOffset, getHeight() - 3, scrollOffset
				+ underLineLength, getHeight() - 3, indicatorPaint); // 底部指示器
		canvas.drawLine(0, getHeight(), getWidth(), getHeight(),
				bottomLinePaint); // 底部浅灰色线条
		// 每个选项中间的竖线
		if (showDividerLine)
			for (int i = 0; i < visibleTabCount - 1; i++)
				canvas.drawLine(getWidth() / visibleTabCount * (i + 1),
						getHeight() / 4, getWidth() / visibleTabCount * (i + 1),
						getHeight() / 4 * 3, dividerPaint);
		super.dispatchDraw(canvas);
	}

	public void setShowTabVerticalDividerLine(boolean showVerticalTabLine) {
		this.showDividerLine = showVerticalTabLine;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// 箭头宽度为其中1个标题宽度的1/6 不能超过最大宽度
		arrowWidth = (int) (w / visibleTabCount * SCALE_RATIO);
		arrowWidth = Math.min(maxArrowWidth, arrowWidth);
		updateArrow();
		arrowLeft = getWidth() / visibleTabCount / 2 - arrowWidth / 2;
	}

	public void setVisibleTabCount(int visibleTabCount) {
		this.visibleTabCount = visibleTabCount;
	}

	public void setTabItemTitles(String[] titles) {
		if (titles != null && titles.length > 0) {
			this.removeAllViews();
			this.tabItemTitles = titles;
			for (int i = 0; i < tabItemTitles.length; i++) {
				this.addView(createTabView(tabItemTitles[i]));
				// Only the first tab starts highlighted; the others keep the unselected colour
				// that createTabView gave them.
				if (i == 0)
					highlightTab(i);
			}
			bindTabClickListeners();
			// A length set by attribute is kept. Otherwise the screen is split evenly by title
			// count, for example 1080 / 3 = 360.
			underLineLength = underLineLength > 0 ? underLineLength
					: getScreenWidth() / titles.length;
			// Before layout getWidth() is 0, so the screen width, which the tab widths are also
			// based on, is used instead.
			int width = getWidth() > 0 ? getWidth() : getScreenWidth();
			// Centres the underline in the first tab: with width 1080, 2 visible tabs and length
			// 360 this is (540 - 360) / 2 = 90.
			scrollOffset = (width / visibleTabCount - underLineLength) / 2;
		}
	}

	/**
	 * 设置监听器
	 * 
	 * @param pageChangeListener
	 */
	public void setOnPageChangeListener(PageChangeListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}

	// 与viewpager 绑定
	public void setViewPager(ViewPager vp, int position) {
		this.viewPager = vp;
		this.viewPager.setOnPageChangeListener(new IndicatorPageListener(this));
		this.viewPager.setCurrentItem(position);
		highlightTab(position);
	}

	// 高亮显示选中的位置
	protected void highlightTab(int position) {
		// getChildAt returns null for a position with no child, and the instanceof check then
		// makes this a no-op.
		View view = this.getChildAt(position);
		if (view instanceof TextView) {
			((TextView) view).setTextColor(getResources().getColor(
					defaultSelectColor));
		}
	}

	// 重置选中颜色
	final void resetTextColors() {
		final int tabCount = this.getChildCount();
		for (int i = 0; i < tabCount; i++) {
			View view = this.getChildAt(i);
			if (view instanceof TextView) {
				((TextView) view).setTextColor(getResources().getColor(
						defaultUnselectColor));
			}
		}
	}

	// 绑定标签的点击监听器
	public void bindTabClickListeners() {
		final int tabCount = getChildCount();
		for (int i = 0; i < tabCount; i++) {
			getChildAt(i).setOnClickListener(new TabClickListener(this, i));
		}
	}

	// 创建标签
	private TextView createTabView(String title) {
		TextView view = new TextView(getContext());
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The width is fixed to a share of the screen, overriding MATCH_PARENT, so every tab has
		// the same width whatever its text.
		layoutParams.width = getScreenWidth() / visibleTabCount;
		view.setGravity(Gravity.CENTER);
		view.setTextColor(getResources().getColor(defaultUnselectColor));
		view.setText(title);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
		view.setLayoutParams(layoutParams);
		return view;
	}

	private void updateArrow() {
		indicatorPath = new Path();

		// The height is arrowWidth times sqrt(3) / 4, truncated: an arrowWidth of 60 gives 25.
		arrowHeight = (int) (arrowWidth * Math.sqrt(3) / 4);
		indicatorPath.moveTo(0, 0);
		indicatorPath.lineTo(arrowWidth, 0);
		indicatorPath.lineTo(arrowWidth / 2, -arrowHeight);
		indicatorPath.close();

	}

	/**
	 * 每次滚动的位置
	 * 
	 * @param position
	 * @param xoffset
	 */
	public void updateScrollOffset(int position, float xoffset) {
		// The underline starts at the centred offset within a tab, plus one tab width per page
		// including the fraction. Width 1080, 2 tabs, length 360, position 1 and offset 0.5 give
		// 90 + 540 * 1.5 = 900.
		scrollOffset = (getWidth() / visibleTabCount - underLineLength) / 2
				+ (getWidth() / visibleTabCount) * (position + xoffset);

		int tabWidth = getScreenWidth() / visibleTabCount;
		// The row scrolls only when moving forward from page visibleTabCount - 2 or later, and
		// only when there are more tabs than visible ones. With 3 visible tabs of 360 px, position
		// 1 and offset 0.5 scroll it to 180. A single visible tab needs its own formula.
		if (xoffset > 0
				&& position >= visibleTabCount - 2
				&& getChildCount() > visibleTabCount)
			if (visibleTabCount != 1)
				this.scrollTo(tabWidth
						* (position - (visibleTabCount - 2))
						+ (int) (tabWidth * xoffset), 0);
			else
				this.scrollTo(tabWidth * position + (int) (tabWidth * xoffset),
						0);
		invalidate();
	}

	// 固定每个标签的宽度
	@Override
	protected void onFinishInflate() {
		Logger.error("TAG", "onFinishInflate");
		super.onFinishInflate();
		// Tabs declared in XML get weight 0 and the same fixed width as tabs built in code. This
		// runs during inflation, so visibleTabCount still holds its initial value of 2.
		int count = getChildCount();
		if (count == 0)
			return;
		for (int i = 0; i < count; i++) {
			View child = this.getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			lp.weight = 0;
			lp.width = getScreenWidth() / visibleTabCount;
			child.setLayoutParams(lp);
		}

		bindTabClickListeners();
	}

	public int getScreenWidth() {
		// Returns the whole display width in pixels, not this view's width.
		WindowManager windowManager = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	public interface PageChangeListener {
		public void onPageSelected(int position);

		public void onPageScrolled(int index, float offsetPercent,
				int offsetPixels);

		public void onPageScrollStateChanged(int state);
	}

}
