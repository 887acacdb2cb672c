/*
 * Shows Car entries as rows with a driver name, a thumbnail loaded through PicassoManager, and a
 * checkbox tied to the car's isSelectedShare flag. createView inflates the row, and
 * createViewHolder looks up its three child views. fillView casts the holder back, because it
 * needs one made by this class, and hands the Car to bindDriver. The checkbox state lives on each
 * Car: bindDriver reads it and DriverCheckListener writes it.
 */
package com.dradetor.broker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.framework.adapter.ImageFadeBaseAdapter;
import com.dradetor.framework.bean.Car;
import com.dradetor.framework.utils.PicassoManager;

import java.util.List;

public class DriverSelectAdapter extends ImageFadeBaseAdapter {
	
	private int viewType = 0;
	
	private View.OnClickListener clickListener;
	
    public class DriverViewHolder extends BaseViewHolder {
        public TextView nameView;
        public ImageView imageView;
        public CheckBox checkBox;
    }
    
    public DriverSelectAdapter(Context context, List list, View.OnClickListener clickListener) {
		super(context, list);
		this.clickListener = clickListener;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns the viewType field, which starts at 0, so rows report one shared type while it
		// keeps that value.
		return viewType;
	}

	@Override
	public View createView(int position, ViewGroup parent) {
		return inflater.inflate(R.layout.driver_item_seletct_share, parent, false);
	}
	
	@Override
	public View fillView(int position, View convertView, ViewGroup parent,
			BaseViewHolder h) {
		DriverViewHolder viewHolder = (DriverViewHolder) h;
		Car car = (Car) getItem(position);
		// A null item leaves the row as it is.
		if (car == null) {
			return convertView;
		}
		
		bindDriver(viewHolder, car, position);
		return convertView;
	}
	
	private void bindDriver(final DriverViewHolder viewHolder, final Car car, final int position) {
		viewHolder.nameView.setText(car.driverName);
		PicassoManager.getInstance(context).load(car.imgSmall).into(viewHolder.imageView);
		// Clearing the listener first stops setChecked from firing the listener left over from the
		// view's previous row. If a view bound to position 3 is reused for position 8, setChecked
		// with car 8's flag would otherwise write car 8's state into car 3.
		viewHolder.checkBox.setOnCheckedChangeListener(null);
		viewHolder.checkBox.setChecked(car.isSelectedShare);
		viewHolder.checkBox.setOnCheckedChangeListener(new DriverCheckListener(this, position));
	}

	@Override
	protected BaseViewHolder createViewHolder(View convertView, int position) {
		DriverViewHolder viewHolder = new DriverViewHolder();
		viewHolder.nameView = (TextView) convertView
				.findViewById(R.id.tv_select_my_drivers);
		viewHolder.imageView = (ImageView) convertView
				.findViewById(R.id.iv_select_my_drivers);
		viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box_select);
		return viewHolder;
	}

}
