/*
 * Shows the pictures attached to an exception record, one image cell per URL string. fillView
 * hands each non-empty URL to ImageLoadHelper with a default placeholder drawable. createView
 * inflates the grid cell layout, and createViewHolder caches its image view.
 */
package com.dradetor.broker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradetor.broker.R;
import com.dradetor.framework.adapter.ImageFadeBaseAdapter;
import com.dradetor.framework.utils.ImageLoadHelper;

import java.util.List;

/**
 * 异常记录图片展示适配器
 */
public class ExceptionPicAdapter extends ImageFadeBaseAdapter {
	private View.OnClickListener clickListener;

	public ExceptionPicAdapter(Context context, List items,
			View.OnClickListener clickListener) {
		super(context, items);
		this.clickListener = clickListener;
	}

	@Override
	protected BaseViewHolder createViewHolder(View view, int position) {
		PictureViewHolder viewHolder = new PictureViewHolder();
		viewHolder.picture = (ImageView) view
				.findViewById(R.id.exception_item_picture);
		return viewHolder;
	}

	@Override
	protected View fillView(int position, View convertView, ViewGroup parent,
			BaseViewHolder h) {
		Object obj = getItem(position);
		if (obj != null) {
			String url = (String) obj;
			// Null or empty URLs skip the load, so no request is made for them.
			if (!TextUtils.isEmpty(url)) {
				PictureViewHolder holder = (PictureViewHolder) h;
				ImageLoadHelper.loadImage(url, holder.picture,
                        R.drawable.default_image);
			}
		}
		return convertView;
	}

	@Override
	public View createView(int position, ViewGroup parent) {
		// Inflating with the parent and attachToRoot set to false applies the grid's layout
		// parameters without adding the view to the parent.
		return inflater.inflate(R.layout.item_list_exception_grid_view_pic,
				parent, false);
	}

	public class PictureViewHolder extends BaseViewHolder {
		public ImageView picture;
	}

}
