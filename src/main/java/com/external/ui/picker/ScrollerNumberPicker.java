package com.external.ui.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of texts: five rows show, the middle one is the selection. A drag moves the rows, a quick
 * swipe flings them on (ScrollFlingTask), and on release the row nearest the middle is slid into
 * it (ScrollNotifyTask), which then reports the selection. Row positions are offsets from the
 * middle row, so 0 means selected.
 */
public class ScrollerNumberPicker extends View {

	private static final int SHOW_COUNT = 5;
	private static final int ITEM_HEIGHT_DP = 40;
	private static final long FLING_TIME = 200;

	/** How far the last quick swipe went; a fling runs on for five times this. */
	int scrollRange;
	volatile List<ScrollItem> scrollItems = new ArrayList<ScrollItem>();
	ScrollStopListener scrollStopListener;
	private OnValueChangeListener onSelectListener;

	private int itemHeight;
	private float downY;
	private float lastY;
	private long downTime;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();

	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				invalidate();
			}
		}
	};

	public ScrollerNumberPicker(Context context) {
		super(context);
		init(context);
	}

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		itemHeight = (int) (ITEM_HEIGHT_DP * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(Math.max(1, density));
		// The selection is reported on the main thread, wherever the slide that ends it runs.
		scrollStopListener = new ScrollStopListener() {
			@Override
			public void onScrollStop(final int value, final String text) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (onSelectListener != null) {
							onSelectListener.onValueChanged(value, text);
						}
					}
				});
			}
		};
	}

	public void setData(String[] data) {
		List<ScrollItem> items = new ArrayList<ScrollItem>();
		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				items.add(new ScrollItem(i, data[i], i * itemHeight));
			}
		}
		scrollItems = items;
		postInvalidate();
	}

	/**
	 * Puts the row at index in the middle; an index out of range leaves no row selected.
	 */
	public void setDefault(int index) {
		for (ScrollItem item : scrollItems) {
			item.y = (item.value - index) * itemHeight;
			item.move = 0;
		}
		postInvalidate();
	}

	public String getSelectedText() {
		for (ScrollItem item : scrollItems) {
			if (item.isSelected()) {
				return item.text;
			}
		}
		return "";
	}

	public void setOnSelectListener(OnValueChangeListener listener) {
		onSelectListener = listener;
	}

	/**
	 * Shows every row moved by offset from where it rests (used while flinging).
	 */
	void scrollByOffset(int offset) {
		for (ScrollItem item : scrollItems) {
			item.move = offset;
		}
		handler.sendEmptyMessage(1);
	}

	/**
	 * Makes offset part of where every row rests.
	 */
	void setOffset(int offset) {
		for (ScrollItem item : scrollItems) {
			item.y += offset;
			item.move = 0;
		}
		handler.sendEmptyMessage(1);
	}

	/**
	 * Slides the row nearest the middle into it, then reports it.
	 */
	void snapToItem() {
		ScrollItem nearest = null;
		for (ScrollItem item : scrollItems) {
			if (nearest == null || Math.abs(item.position()) < Math.abs(nearest.position())) {
				nearest = item;
			}
		}
		if (nearest == null) {
			return;
		}
		int distance = -nearest.position();
		if (distance == 0) {
			if (scrollStopListener != null) {
				scrollStopListener.onScrollStop(nearest.value, nearest.text);
			}
			return;
		}
		new Thread(new ScrollNotifyTask(this, distance)).start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = resolveSize(itemHeight * SHOW_COUNT, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float middleTop = (getHeight() - itemHeight) / 2f;
		canvas.drawLine(0, middleTop, getWidth(), middleTop, linePaint);
		canvas.drawLine(0, middleTop + itemHeight, getWidth(), middleTop + itemHeight, linePaint);
		for (ScrollItem item : scrollItems) {
			float top = middleTop + item.position();
			if (top + itemHeight < 0 || top > getHeight()) {
				continue;
			}
			boolean selected = item.isSelected();
			textPaint.setColor(selected ? Color.BLACK : Color.GRAY);
			textPaint.setTextSize(itemHeight * (selected ? 0.45f : 0.38f));
			float baseline = top + itemHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
			canvas.drawText(item.text != null ? item.text : "", getWidth() / 2f, baseline, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = event.getY();
			downTime = System.currentTimeMillis();
			return true;
		case MotionEvent.ACTION_MOVE:
			int move = (int) (event.getY() - downY);
			for (ScrollItem item : scrollItems) {
				item.move = move;
			}
			lastY = event.getY();
			invalidate();
			if (onSelectListener != null) {
				onSelectListener.onValueScrolled(move, getSelectedText());
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int distance = (int) (event.getY() - downY);
			setOffset(distance);
			if (System.currentTimeMillis() - downTime < FLING_TIME && Math.abs(distance) > itemHeight) {
				scrollRange = Math.abs(distance);
				new Thread(new ScrollFlingTask(this, distance)).start();
			} else {
				snapToItem();
			}
			return true;
		default:
			return true;
		}
	}

	/**
	 * One row: its index (value), its text and where it rests (y) and is shown (y + move) against
	 * the middle row.
	 */
	class ScrollItem {
		final int value;
		final String text;
		volatile int y;
		volatile int move;

		ScrollItem(int value, String text, int y) {
			this.value = value;
			this.text = text;
			this.y = y;
		}

		int position() {
			return y + move;
		}

		void scrollBy(int distance) {
			y += distance;
		}

		/**
		 * Whether the row is in the middle, i.e. selected.
		 */
		boolean isSelected() {
			return Math.abs(position()) < itemHeight / 2;
		}
	}

	interface ScrollStopListener {
		void onScrollStop(int value, String text);
	}

	public interface OnValueChangeListener {
		void onValueChanged(int newValue, String newText);

		void onValueScrolled(int scrollOffset, String text);
	}
}
