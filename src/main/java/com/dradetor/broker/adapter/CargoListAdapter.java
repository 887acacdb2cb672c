/*
 * Binds Order entries into cargo list rows: send date and time range, short start and end
 * addresses, order number, car type, length and weight, a posting age label, and icons for a
 * big-customer owner and a deposit, plus a red packet amount. createViewHolder looks up the child
 * views once per row view. fillView casts the item to Order and sets visibility in both branches
 * of each condition, so a reused row keeps no state from an earlier order.
 */
package com.dradetor.broker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.framework.adapter.BaseListAdapter;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.utils.DateUtils;
import com.dradetor.framework.utils.MoneyUtils;

import java.util.List;

public class CargoListAdapter extends BaseListAdapter {

	public CargoListAdapter(Context context, List cargoList) {
		super(context, cargoList);
	}

	@Override
	protected BaseListAdapter.BaseViewHolder createViewHolder(View convertView, int position) {
		CargoViewHolder holder = new CargoViewHolder();
		holder.sendTimeView = (TextView) convertView.findViewById(R.id.send_time);
		holder.publishTimeView = (TextView) convertView.findViewById(R.id.tv_publish_time);
		holder.startAddressView = (TextView) convertView.findViewById(R.id.start_address);
		holder.endAddressView = (TextView) convertView.findViewById(R.id.end_address);
		holder.sendTimeDetailView = (TextView) convertView.findViewById(R.id.send_time_detail);
		holder.vipIcon = (ImageView) convertView.findViewById(R.id.iv_vip);
		holder.depositIcon = (ImageView) convertView.findViewById(R.id.iv_deposit);
		holder.redPacketMoneyView = (TextView) convertView.findViewById(R.id.hongbao_money);
		holder.carTypeView = (TextView) convertView.findViewById(R.id.car_type);
		holder.orderNumberView = (TextView) convertView.findViewById(R.id.tv_order_number);
		holder.useCarTypeView = (TextView) convertView.findViewById(R.id.use_car_type2);
		holder.goodsDepositIcon = (ImageView) convertView.findViewById(R.id.iv_goods_bzj);
		return holder;
	}

	@Override
	protected View fillView(int i, View view, ViewGroup viewGroup, BaseListAdapter.BaseViewHolder holder) {
		Order order;
		Object o = getItem(i);
		// A null item returns the row as it was last filled, without touching its views.
		if (o == null) {
			return view;
		}
		// The list must hold Order objects; any other type throws ClassCastException at this cast.
		order = (Order) o;
		CargoViewHolder cargoHolder = (CargoViewHolder) holder;
		cargoHolder.sendTimeView.setText(DateUtils.formatDate(context,
				order.sendTime));
		// The localized R.string.to text is passed as the last argument, between the start and end
		// times handed to formatTimeRange.
		cargoHolder.sendTimeDetailView.setText(DateUtils.formatTimeRange(
				context, order.sendTime, order.sendEndTime, context
						.getString(R.string.to)));
		cargoHolder.startAddressView.setText(order.simpleStartAddress);
		cargoHolder.orderNumberView.setText(context.getString(R.string.orderItem_order_number, order.orderId));
		cargoHolder.endAddressView.setText(order.simpleEndAddress);
		// order.owner may be null, and in that case the VIP icon is hidden like for a regular
		// owner.
		if (order.owner != null && order.owner.isBigCustomer) {
			cargoHolder.vipIcon.setVisibility(View.VISIBLE);
		} else {
			cargoHolder.vipIcon.setVisibility(View.GONE);
		}
		// Three cases: above 60000 the age goes through formatDurationDays, from 1 to 60000 a
		// fixed send_cargo_no_long text shows, and zero or negative hides the label. For example,
		// 30000 shows the fixed text and 120000 shows the formatted duration.
		if (order.elapseTime > 60000L) {
			cargoHolder.publishTimeView.setVisibility(View.VISIBLE);
			cargoHolder.publishTimeView.setText(context.getString(R.string.send_cargo_time,
					DateUtils.formatDurationDays(order.elapseTime)));
		} else if (order.elapseTime > 0) {
			cargoHolder.publishTimeView.setVisibility(View.VISIBLE);
			cargoHolder.publishTimeView.setText(R.string.send_cargo_no_long);
		} else {
			cargoHolder.publishTimeView.setVisibility(View.GONE);
		}

		// Type and length are separated by two spaces, and a bar comes before the weight. A null
		// field prints as "null" under String.format.
		cargoHolder.carTypeView.setText(String.format("%s  %s  |  %s",
				order.expectCarType, order.expectCarLength, order.weight));

		// 是否有红包
		if (order.redPaperFlag) {
			// The red packet amount goes through MoneyUtils.formatMoney before filling the
			// hongbao_money template. Without redPaperFlag, the view is hidden whatever
			// redPaperMoney holds.
			cargoHolder.redPacketMoneyView.setVisibility(View.VISIBLE);
			cargoHolder.redPacketMoneyView.setText(context.getString(R.string.hongbao_money, MoneyUtils.formatMoney(order.redPaperMoney)));
		} else {
			cargoHolder.redPacketMoneyView.setVisibility(View.GONE);
		}

		// userCarTypeDesc takes precedence over useCarType. Either one shows with a leading space,
		// while the full_truck fallback used when both are empty has no added space.
		if (!TextUtils.isEmpty(order.userCarTypeDesc)) {
			cargoHolder.useCarTypeView.setText(" " + order.userCarTypeDesc);
		} else if (!TextUtils.isEmpty(order.useCarType)) {
			cargoHolder.useCarTypeView.setText(" " + order.useCarType);
		} else {
			cargoHolder.useCarTypeView.setText(R.string.full_truck);
		}

		// 是否有保证金
		if (order.deposit > 0) {
			// Only a positive deposit shows the icon; zero or a negative value hides it.
			cargoHolder.goodsDepositIcon.setVisibility(View.VISIBLE);
		} else {
			cargoHolder.goodsDepositIcon.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public View createView(int i, ViewGroup viewGroup) {
		return inflater.inflate(R.layout.item_cargo_list, viewGroup, false);
	}


	/**
	 * Fields are filled once in createViewHolder and reused on every bind of the same row view.
	 */
	public class CargoViewHolder extends BaseListAdapter.BaseViewHolder {
		public ImageView vipIcon;
		public ImageView depositIcon;
		public TextView sendTimeView;
		public TextView sendTimeDetailView;
		public TextView startAddressView;
		public TextView endAddressView;
		public TextView carTypeView;
		public TextView publishTimeView;
		public TextView orderNumberView;
		public TextView redPacketMoneyView;
		public TextView useCarTypeView;
		public ImageView goodsDepositIcon;
	}
}
