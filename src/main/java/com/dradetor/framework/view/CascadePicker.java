/*
 * Two-level picker built from two lists: choosing an entry in the first list fills the second
 * list, and choosing an entry in the second list reports the pair to a PairConfirmListener. The
 * second list's options come from one of two sources. In nested mode each first-list row has its
 * own array. In flat mode there is a single array, which an OptionsProvider may replace on each
 * first-list click. Call setItems or setFlatItems before any click or any call to getFirst or
 * getSecond, because those read the adapters and arrays it installs.
 */
package com.dradetor.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dradetor.framework.AppResources;

/**
 * 级联选择控件
 */
public class CascadePicker extends LinearLayout implements
		AdapterView.OnItemClickListener {

	ListView firstList;
	ListView secondList;
	SelectableAdapter firstAdapter;
	SelectableAdapter secondAdapter;
	String[] firstItems;
	String[][] secondItems;
	String[] secondFlatItems;
	PairConfirmListener itemsCheckListener;
	OptionsProvider firstItemCheckListener;
	LayoutInflater inflater;
	Context context;
	/**
	 * Selects whether secondItems or secondFlatItems holds the second list's options; whichever of
	 * setItems or setFlatItems ran last sets it.
	 */
	boolean flatMode;

	public CascadePicker(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public CascadePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	/**
	 * Inflates the picker layout into this view and sends clicks from both lists to onItemClick,
	 * which tells the lists apart by view id.
	 */
	public void initViews() {
		LayoutInflater.from(context).inflate(
				AppResources.LayoutRes.cascade_list_picker, this);
		firstList = (ListView) findViewById(AppResources.ViewIds.first_list);
		secondList = (ListView) findViewById(AppResources.ViewIds.second_list);

		firstList.setOnItemClickListener(this);
		secondList.setOnItemClickListener(this);
	}

	public void setItems(String[] firstItems, String[][] secondItems) {
		this.flatMode = false;
		this.firstItems = firstItems;
		this.secondItems = secondItems;
		if (firstItems != null && firstItems.length > 0) {
			firstAdapter = new SelectableAdapter(context, firstItems);
			// The first entry starts selected, so the second list first shows secondItems[0]. Its
			// adapter's selection also starts at 0, so getSecond returns secondItems[0][0] before
			// any click.
			firstAdapter.setSelectedPosition(0);
			firstList.setAdapter(firstAdapter);
		}
		if (secondItems != null && secondItems[0].length > 0) {
			secondAdapter = new SelectableAdapter(context, secondItems[0]);
			secondList.setAdapter(secondAdapter);
		}
	}

	public void setFlatItems(String[] firstItems, String[] secondItems) {
		this.flatMode = true;
		this.firstItems = firstItems;
		this.secondFlatItems = secondItems;
		if (firstItems != null && firstItems.length > 0) {
			firstAdapter = new SelectableAdapter(context, firstItems);
			firstAdapter.setSelectedPosition(0);
			firstList.setAdapter(firstAdapter);
		}
		if (secondItems != null && secondItems.length > 0) {
			secondAdapter = new SelectableAdapter(context, secondItems);
			secondList.setAdapter(secondAdapter);
		}
	}

	public void setOnItemsCheckListener(PairConfirmListener listener) {
		itemsCheckListener = listener;
	}

	public void setOnFirstListItemCheckListener(OptionsProvider listener) {
		firstItemCheckListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (parent.getId() == AppResources.ViewIds.first_list) {// 一级目录列表项
			firstAdapter.setSelectedPosition(position);
			firstAdapter.notifyDataSetChanged();
			// In nested mode a fresh adapter is built for the clicked row, so the second list's
			// selection goes back to its first entry.
			if (firstItems != null && position >= 0
					&& position < firstItems.length) {
				if (flatMode && firstItemCheckListener != null) {
					// In flat mode with a provider, the second list is refilled from the provider.
					// Without one, the flat second list is kept as set by setFlatItems.
					secondFlatItems = firstItemCheckListener.getOptions(position);
					secondAdapter = new SelectableAdapter(context,
							secondFlatItems);
				} else if (!flatMode)
					secondAdapter = new SelectableAdapter(context,
							secondItems[position]);
				// Setting the adapter again redraws the second list. In flat mode without a
				// provider it is the same adapter as before.
				secondList.setAdapter(secondAdapter);

			}
		} else if (parent.getId() == AppResources.ViewIds.second_list) { // 二级目录列表项
			if (secondAdapter != null)
				secondAdapter.setSelectedPosition(position);

			// The reported pair is the first list's current selection plus the clicked second-list
			// row. In nested mode, a row outside secondItems[i] leaves item2 null, and the
			// listener is still called.
			int i = firstAdapter.getSelectedPosition();
			if (firstItems != null && i >= 0 && i < firstItems.length) {
				String item1 = firstItems[i];
				String item2 = null;
				if (flatMode)
					item2 = secondFlatItems[position];
				else if (secondItems != null && position >= 0
						&& position < secondItems[i].length)
					item2 = secondItems[i][position];
				if (itemsCheckListener != null)
					itemsCheckListener.onConfirm(item1, item2);
			}

		}

	}

	public String getFirst() {
		int i = firstAdapter.getSelectedPosition();
		return firstItems[i];
	}

	/**
	 * Returns null until a second-list adapter exists. Otherwise it reads the row selected in each
	 * adapter: first row 2 and second row 1 give secondItems[2][1] in nested mode.
	 */
	public String getSecond() {
		String item = null;
		if (secondAdapter != null) {
			int i = firstAdapter.getSelectedPosition();
			int j = secondAdapter.getSelectedPosition();
			// This uses the flat array in flat mode, otherwise the nested array.
			item = flatMode ? secondFlatItems[j] : secondItems[i][j];
		}
		return item;
	}

}
