/*
 * Renders one group of filter options as rows, marking a selected row with a red title and a
 * visible checkmark and leaving other rows in dark text with the icon hidden. Which rows count as
 * selected depends on filterType and singleMode. For CATEGORY_FROM and CATEGORY_TO without
 * singleMode, only the text equal to the second entry of selectedValues is marked. For other
 * types, a row is marked when its text is in selectedValues. For the length, type and weight
 * categories, row 0 is also marked when the selection is empty or holds 全部. The constructor
 * resolves both colors once, and updateItemState applies them.
 */
package com.dradetor.broker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.broker.fragment.FilterCarBaseFragment;
import com.dradetor.framework.adapter.BaseListAdapter;

import java.util.List;

public class CarFilterGroupAdapter extends BaseListAdapter {

	private int selectedTextColor;
	private int grayTextColor;
	/**
	 * Kept by reference, so entries the caller later adds or removes are seen the next time rows
	 * are filled.
	 */
	private List<String> selectedValues;
	private int filterType;
	private boolean singleMode;

	public CarFilterGroupAdapter(Context context, List<String> mList, List<String> selectedValues, int filterType,
								 boolean singleMode) {
		super(context, mList);
		grayTextColor = context.getResources().getColor(R.color.black_33);
		selectedTextColor = context.getResources().getColor(R.color.red_f75b47);
		this.selectedValues = selectedValues;
		this.filterType = filterType;
		this.singleMode = singleMode;
	}

	@Override
	public View fillView(int position, View convertView, ViewGroup parent, BaseViewHolder mViewHolder) {
		CarFilterViewHolder holder = (CarFilterViewHolder) mViewHolder;
		// Each entry of items is cast to String, so a non-String entry throws ClassCastException
		// here.
		String text = (String) items.get(position);
		holder.titleView.setText(text);
		if (isMultiSelectMode()) {
			// 多选模式
			if (selectedValues != null
					&& selectedValues.size() > 1 && text.equals(selectedValues.get(1))) {
				// Only index 1 is compared. With selectedValues [a, b], only the row reading b is
				// marked. With fewer than two entries, no row is marked.
				updateItemState(holder, true);
			} else {
				updateItemState(holder, false);
			}
		} else {
			// Example: with filterType CATEGORY_TYPE and an empty selectedValues, row 0 alone is
			// marked. With selectedValues [x], row 0 is marked only if its own text is x.
			if (isAllOptionAt(position) || (selectedValues != null && selectedValues.contains(text))) {
				updateItemState(holder, true);
			} else {
				updateItemState(holder, false);
			}
		}

		return convertView;
	}

	/**
	 * Both branches set the color and the icon visibility, so a reused row view shows no leftover
	 * state from the item it held before.
	 */
	private void updateItemState(CarFilterViewHolder holder, boolean selected) {
		if (selected) {
			holder.titleView.setTextColor(selectedTextColor);
			holder.arrowView.setVisibility(View.VISIBLE);
			holder.arrowView.setImageResource(R.drawable.ic_checkmark);
		} else {
			holder.titleView.setTextColor(grayTextColor);
			holder.arrowView.setVisibility(View.GONE);
		}
	}

	@Override
	protected BaseViewHolder createViewHolder(View convertView, int position) {
		CarFilterViewHolder holder = new CarFilterViewHolder();
		holder.titleView = (TextView) convertView.findViewById(R.id.title);
		holder.arrowView = (ImageView) convertView.findViewById(R.id.arrow);

		return holder;
	}

	// 单选类型：0、1、2
	private boolean isSingleFilterType() {
		return filterType == FilterCarBaseFragment.CATEGORY_LENGTH
				|| filterType == FilterCarBaseFragment.CATEGORY_TYPE
				|| filterType == FilterCarBaseFragment.CATEGORY_WEIGHT;
	}

	/**
	 * A null selectedValues yields false, so row 0 is then marked only through the contains check
	 * in fillView, which also needs a non-null list.
	 */
	private boolean isAllOptionAt(int position) {
		return isSingleFilterType()
				&& position == 0
				&& selectedValues != null && (selectedValues.size() == 0 || selectedValues.contains("全部"));
	}

	//是否是多选
	private boolean isMultiSelectMode() {
		// singleMode turns the route categories back into the contains-based marking used by every
		// other type.
		return (filterType == FilterCarBaseFragment.CATEGORY_FROM
				|| filterType == FilterCarBaseFragment.CATEGORY_TO)
				&& !singleMode;

	}

	@Override
	public View createView(int type, ViewGroup parent) {
		// Passing the parent with attachToRoot false keeps the item root's layout parameters
		// without adding the view to the parent here.
		return inflater.inflate(R.layout.car_filter_group_item, parent, false);
	}

	public class CarFilterViewHolder extends BaseViewHolder {
		public TextView titleView;
		public ImageView arrowView;
	}
}
