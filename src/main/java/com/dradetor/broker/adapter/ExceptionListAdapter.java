/*
 * Renders exception reports as rows showing the time, type name, description, reporter name and
 * phone, plus a grid of thumbnails. Each time a row is bound, fillView sets the text fields and
 * builds a fresh ExceptionPicAdapter over the item's imgs. One ImageBrowserDialog, created with
 * the adapter, serves every row; ExceptionItemClickListener loads it with the tapped item's large
 * images and shows it. showDeleteDialog asks for confirmation and lets ExceptionDeleteListener
 * remove the whole item.
 */
package com.dradetor.broker.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.broker.widget.MyBrokerGridView;
import com.dradetor.framework.adapter.ImageFadeBaseAdapter;
import com.dradetor.framework.utils.DateUtils;
import com.dradetor.framework.view.ImageBrowserDialog;

import java.util.Arrays;
import java.util.List;

public class ExceptionListAdapter extends ImageFadeBaseAdapter {
	
	/**
	 * Created once in the constructor and reused by every row's click listener, so there is one
	 * browser dialog per adapter.
	 */
	ImageBrowserDialog dialog;

	public ExceptionListAdapter(Context context, List list, View.OnClickListener clickListener) {
		super(context, list);
		dialog = new ImageBrowserDialog(context);
		this.clickListener = clickListener;
	}

	private View.OnClickListener clickListener;

	public class ExceptionViewHolder extends BaseViewHolder {
		public TextView timeView;
		public TextView causeView;
		public TextView descView;
		public TextView reportManView;
		public TextView reportPhoneView;
		public MyBrokerGridView gridView;
	}

	@Override
	protected BaseViewHolder createViewHolder(View convertView, int position) {
		ExceptionViewHolder viewHolder = new ExceptionViewHolder();
		viewHolder.timeView = (TextView) convertView.findViewById(R.id.exception_time);
		viewHolder.causeView = (TextView) convertView.findViewById(R.id.cause_exception);
		viewHolder.descView = (TextView) convertView.findViewById(R.id.cause_desc);
		viewHolder.reportManView = (TextView) convertView.findViewById(R.id.cause_report_man);
		viewHolder.reportPhoneView = (TextView) convertView.findViewById(R.id.cause_report_phone);
		viewHolder.gridView = (MyBrokerGridView) convertView.findViewById(R.id.my_grid_view);
		return viewHolder;
	}

	/**
	 * Confirming removes the whole exception at position, not a single picture. The negative
	 * button has no listener, so it only dismisses the dialog.
	 */
	protected void showDeleteDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("\u786e\u5b9a\u5220\u9664\u8fd9\u5f20\u7167\u7247?").setPositiveButton("\u786e\u5b9a",
				new ExceptionDeleteListener(this, position));
		builder.setNegativeButton("\u53d6\u6d88", null);
		builder.create().show();
	}

	@Override
	protected View fillView(int position, View convertView, ViewGroup parent, BaseViewHolder viewHolder) {

		com.dradetor.broker.bean.ExceptionListBean.ExcepitonList exception = (com.dradetor.broker.bean.ExceptionListBean.ExcepitonList) getItem(position);
		if (exception == null) {
			return convertView;
		} else {
			ExceptionViewHolder eHolder = (ExceptionViewHolder) viewHolder;
			// createTime must convert with Long.valueOf; the resulting long is what
			// DateUtils.formatDateTimeSeconds formats.
			eHolder.timeView.setText(DateUtils.formatDateTimeSeconds(Long.valueOf(exception.createTime)));
			eHolder.causeView.setText(exception.typeName);
			eHolder.descView.setText(exception.description);
			eHolder.reportManView.setText(exception.userName);
			eHolder.reportPhoneView.setText(exception.phone);

			List<String> imgList = Arrays.asList(exception.imgs);
			// A new grid adapter on every bind keeps a recycled row from showing the previous
			// item's pictures.
			ExceptionPicAdapter adapter = new ExceptionPicAdapter(context, imgList, null);

			eHolder.gridView.setAdapter(adapter);
			
			// The listener is replaced on every bind, so a tap opens the images of the item now in
			// this row.
			eHolder.gridView
			.setOnItemClickListener(new ExceptionItemClickListener(this, exception));

		}

		return convertView;
	}

	@Override
	public View createView(int position, ViewGroup parent) {
		return inflater.inflate(R.layout.item_list_exception,
				parent, false);
	}

}
