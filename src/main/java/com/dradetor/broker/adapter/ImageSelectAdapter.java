/*
 * Shows selected images as cells, each with a delete icon. items holds the image strings that
 * ImageLoadHelper draws, and images is a second list kept index-aligned with it. Tapping the icon
 * opens a confirmation dialog, and confirming removes the same index from both lists. Positions
 * are captured when a cell is bound; notifyDataSetChanged after a removal rebinds the cells, so
 * their listeners get current indices.
 */
package com.dradetor.broker.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradetor.broker.R;
import com.dradetor.broker.widget.SquareImageView;
import com.dradetor.framework.adapter.ImageFadeBaseAdapter;
import com.dradetor.framework.utils.ImageLoadHelper;

import java.util.List;

public class ImageSelectAdapter extends ImageFadeBaseAdapter {
	
	/**
	 * Must be set through setImages, with an entry for every item, before any delete is confirmed,
	 * because DeleteClickListener removes from it at the same index as items.
	 */
	List<String> images;
		
	private View.OnClickListener clickListener;
	
	public ImageSelectAdapter(Context context, List list, View.OnClickListener clickListener) {
		super(context, list);
		this.clickListener = clickListener;
	}
	
	public void setImages(List<String> images) {
		this.images = images;
	}
	
	@Override
	protected BaseViewHolder createViewHolder(View convertView, int position) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.imageView = (SquareImageView) convertView
				.findViewById(R.id.umeng_comm_image_selected);
		viewHolder.deleteView = (ImageView) convertView
				.findViewById(R.id.umeng_comm_image_delete);
		return viewHolder;
	}

	protected void showDeleteDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("\u786e\u5b9a\u5220\u9664\u8fd9\u5f20\u7167\u7247?").setPositiveButton("\u786e\u5b9a",
				new DeleteClickListener(this, position));
		builder.setNegativeButton("\u53d6\u6d88", null);
		builder.create().show();
	}

	@Override
	protected View fillView(int position, View convertView, ViewGroup parent,
			BaseViewHolder h) {

		String file = (String) getItem(position);
		// A null or empty path leaves the cell unbound and without a delete listener.
		if (TextUtils.isEmpty(file)) {
			return convertView;
		} else {
			ViewHolder viewHolder = (ViewHolder)h;
			ImageLoadHelper.loadImage(file, viewHolder.imageView, R.drawable.default_image);
			viewHolder.deleteView
			.setOnClickListener(new ImageClickListener(this, position));
		}

		return convertView;
	}

	@Override
	public View createView(int position, ViewGroup parent) {
		return inflater.inflate(R.layout.umeng_comm_image_selected_item,
				parent, false);
	}
	
	public class ViewHolder extends BaseViewHolder {
		public SquareImageView imageView;
		public ImageView deleteView;
	}

}
