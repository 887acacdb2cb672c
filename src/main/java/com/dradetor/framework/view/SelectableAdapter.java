/*
 * List adapter over a string array that also remembers one selected position and draws that row's
 * text in a different colour from the others. The selection starts at 0 and changes only through
 * setSelectedPosition. Neither setter refreshes the list, so callers follow them with
 * notifyDataSetChanged.
 */
package com.dradetor.framework.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradetor.framework.AppResources;

/**
 * 可设置当前选中项的适配器
 */
public class SelectableAdapter extends BaseAdapter {
	
	Context context;
	LayoutInflater inflater;
	String[] items;
	
	int selectedPosition;
	
	public SelectableAdapter(Context context, String[] items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}
	
	public void setItems(String[] items){
		this.items = items;
	}
	
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}
	
	public int getSelectedPosition(){
		return this.selectedPosition;
	}

	/**
	 * Returns null instead of throwing when there are no items or the selection is out of range.
	 */
	public String getSelectedItem(){
		String item = null;
		if(items != null && selectedPosition >= 0 && selectedPosition < items.length)
			item = items[selectedPosition];
		return item;
	}
	
	@Override
	public int getCount() {
		return items != null ? items.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null && position >= 0 && position < items.length ? items[position] : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a row view is inflated only when convertView is null, and its
		// ViewHolder is stored as the view's tag so later reuse skips the id lookup.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(AppResources.LayoutRes.second_list_item,
					null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView
					.findViewById(AppResources.ViewIds.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Object obj = getItem(position);
		if (obj != null) {
			String name = (String) obj;
			holder.nameView.setText(name);
			// Every bound row sets its colour in one of the two branches, so a recycled view that
			// was once the selected row does not keep the highlight.
			if(position == selectedPosition)
			{
				holder.nameView.setTextColor(context.getResources().getColor(AppResources.ColorRes.red_f75b47));
			}else{
				holder.nameView.setTextColor(context.getResources().getColor(AppResources.ColorRes.second_list_item_text_color_selector));
			}
		}

		return convertView;
	}

	public class ViewHolder {
		public TextView nameView;
	}

}
