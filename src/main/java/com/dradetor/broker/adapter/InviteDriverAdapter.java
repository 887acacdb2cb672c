/*
 * Lists drivers from Car records, showing name, vehicle type and length, order count and an invite
 * label that reflects whether the driver accepted. Data arrives through setItems, which only
 * delegates to the base class. The location and dial buttons share the constructor's listener but
 * carry different tags.
 */
package com.dradetor.broker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.framework.adapter.ImageFadeBaseAdapter;
import com.dradetor.framework.bean.Car;

import java.util.ArrayList;
import java.util.List;

public class InviteDriverAdapter extends ImageFadeBaseAdapter {
	private View.OnClickListener clickListener;

	public InviteDriverAdapter(Context context, View.OnClickListener clickListener) {
		// Starts from an empty list instead of null; rows come from later setItems calls.
		super(context, new ArrayList<>());
		this.clickListener = clickListener;
	}

	@Override
	public void setItems(List items) {
		super.setItems(items);
	}

	@Override
	public View createView(int position, ViewGroup parent) {
		return inflater.inflate(R.layout.item_driver, parent, false);
	}

	@Override
	public View fillView(int position, View convertView, ViewGroup parent, BaseViewHolder holder) {
		InviteViewHolder viewHolder = (InviteViewHolder) holder;
		Object obj = getItem(position);
		if (obj != null) {
			Car car = (Car) obj;
			bindCar(viewHolder, car, position);
		}
		return convertView;
	}

	/**
	 * 绑定数据
	 *
	 * @param holder   viewHolder
	 * @param car      bean
	 * @param position 位置
	 */
	private void bindCar(InviteViewHolder holder, Car car, int position) {
		holder.driverName.setText(car.driverName);
		holder.carType.setText(car.vehicleType);
		holder.carLength.setText(car.vehicleLength);
		// The count is turned into a string before formatting, so an orderCount of 12 fills
		// send_order_format with "12".
		holder.orderCount.setText(context.getString(R.string.send_order_format, car.orderCount + ""));
		holder.locationButton.setOnClickListener(clickListener);
		// The location button is tagged with the whole Car, while the dial button below gets only
		// the driver's phone string, so the listener must cast the tag according to which view
		// fired.
		holder.locationButton.setTag(car);
		holder.dialButton.setOnClickListener(clickListener);
		holder.dialButton.setTag(car.driverPhone);
		// Only the value 1 counts as accepted; every other value, including 0 or a negative one,
		// shows the not-accepted label.
		if (car.isAccept == 1) {
			holder.inviteLabel.setImageResource(R.drawable.icon_broker_invite_driver_agree);
		} else {
			holder.inviteLabel.setImageResource(R.drawable.icon_broker_invite_driver_agree_no);
		}
	}

	@Override
	protected BaseViewHolder createViewHolder(View view, int position) {
		InviteViewHolder holder = new InviteViewHolder();
		holder.driverName = (TextView) view.findViewById(R.id.tv_name);
		holder.carType = (TextView) view.findViewById(R.id.tv_carInfo_carType);
		holder.carLength = (TextView) view.findViewById(R.id.tv_carInfo_carLength);
		holder.orderCount = (TextView) view.findViewById(R.id.tv_orderNumbers);
		holder.locationButton = (ImageView) view.findViewById(R.id.btn_location);
		holder.dialButton = (ImageView) view.findViewById(R.id.btn_dial);
		holder.inviteLabel = (ImageView) view.findViewById(R.id.iv_invite_driver_label);
		return holder;
	}

	public class InviteViewHolder extends BaseViewHolder {
		TextView driverName;
		TextView carType;
		TextView carLength;
		TextView orderCount;
		ImageView locationButton;
		ImageView dialButton;
		ImageView inviteLabel;
	}

}
