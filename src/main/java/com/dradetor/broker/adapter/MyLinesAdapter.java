/*
 * Lists the user's regular routes, one row per LinesItem, each showing a start and an end label
 * built from province and city names. createViewHolder wraps the row view in a LineViewHolder,
 * which looks up both text views. fillView passes control to bindLineItem, which stores the item
 * on the holder and returns the holder's itemView rather than the view argument.
 */
package com.dradetor.broker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.broker.bean.BrokerLinersListBean.LinesItem;
import com.dradetor.framework.adapter.BaseListAdapter;

import java.util.List;

/**
 * 常跑线路Adapter
 */
public class MyLinesAdapter extends BaseListAdapter {

	/**
	 * Read by getCount and bindLineItem; it is the same reference given to the base class.
	 */
	protected List<LinesItem> lines;


	public MyLinesAdapter(Context context, List<LinesItem> lines) {
		super(context, lines);
		this.lines = lines;
	}

	public View bindLineItem(LineViewHolder holder, int position) {
		holder.line = lines.get(position);
		// Label rule: the province alone when the city is empty or equals the province, otherwise
		// "province city". For example, province A with city B gives "A B". beginProvinceName must
		// be non-null because equals is called on it, while a null city is accepted by
		// TextUtils.isEmpty.
		String startAddress = !lines.get(position).beginProvinceName.equals(
				lines.get(position).beginCityName)
				&& !TextUtils.isEmpty(lines.get(position).beginCityName) ? lines
				.get(position).beginProvinceName
				+ " "
				+ lines.get(position).beginCityName
				: lines.get(position).beginProvinceName;
		// The end label follows the same rule, built from endProvinceName and endCityName.
		String endAddress = !lines.get(position).endProvinceName
				.equals(lines.get(position).endCityName)
				&& !TextUtils.isEmpty(lines.get(position).endCityName) ? lines
				.get(position).endProvinceName
				+ " "
				+ lines.get(position).endCityName
				: lines.get(position).endProvinceName;
		holder.startAddressView.setText(startAddress);
		holder.endAddressView.setText(endAddress);
		// Returns the view the holder was built with, so the row returned is the one the holder's
		// text views belong to.
		return holder.itemView;
	}


	@Override
	public int getCount() {
		return lines.size();
	}


	@Override
	protected BaseListAdapter.BaseViewHolder createViewHolder(View convertView, int position) {
		return new LineViewHolder(convertView);
	}

	@Override
	protected View fillView(int i, View view, ViewGroup viewGroup, BaseListAdapter.BaseViewHolder holder) {
		LineViewHolder lineHolder = (LineViewHolder) holder;
		return bindLineItem(lineHolder, i);
	}

	@Override
	public View createView(int i, ViewGroup viewGroup) {
		// A null parent means the item root's layout_ attributes are ignored.
		return LayoutInflater.from(context).inflate(R.layout.item_my_lines, null);

	}

	public class LineViewHolder extends BaseListAdapter.BaseViewHolder {
		public final TextView startAddressView;
		public final TextView endAddressView;
		public final View itemView;
		/**
		 * Set on every bind to the LinesItem currently shown in this row.
		 */
		public Object line;

		/**
		 * Both lookups run once here, so later binds only set text.
		 */
		public LineViewHolder(View view) {
			this.itemView = view;
			startAddressView = (TextView) view
					.findViewById(R.id.startAddress);
			endAddressView = (TextView) view.findViewById(R.id.end_address);
		}
	}
}
