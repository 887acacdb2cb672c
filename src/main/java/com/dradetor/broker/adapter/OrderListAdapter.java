/*
 * Binds Order entries into order list rows and can drive a once-per-second refresh. updateOrders
 * replaces the items and takes currentTime from the first order's systemTime. When that first
 * order is Not_Confirm, READY or OFFER, it starts a CountdownHandler, which adds 1000 to
 * currentTime and calls notifyDataSetChanged every second. fillView first resets the
 * status-dependent views to defaults, then one branch per status hides, shows and relabels them,
 * and an isOpen of 1 overrides the status text last. The contact buttons and the withdrawal layout
 * carry the Order as a tag and share the listener given to the constructor.
 */
package com.dradetor.broker.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.framework.adapter.BaseListAdapter;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.constant.OrderStatus;
import com.dradetor.framework.utils.DateUtils;
import com.dradetor.framework.utils.MoneyUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class OrderListAdapter extends BaseListAdapter {
	/**
	 * Created only in updateOrders, and only while still null, so at most one tick loop is started
	 * per adapter.
	 */
	private CountdownHandler countdownHandler;
	/**
	 * Seeded from the first order's systemTime and advanced by 1000 on each handler tick.
	 */
	private long currentTime;
	/**
	 * Receives the clicked view, whose tag holds the Order of that row.
	 */
	private View.OnClickListener itemClickListener;

	public OrderListAdapter(Context context, List mList, View.OnClickListener itemClickListener) {
		super(context, mList);
		this.itemClickListener = itemClickListener;
	}

	@Override
	protected BaseViewHolder createViewHolder(View convertView, int position) {
		// Each child is looked up once per row view. Members typed as View are only shown, hidden,
		// tagged or clicked, so they need no cast.
		OrderViewHolder holder = new OrderViewHolder();
		holder.statusView = (TextView) convertView
				.findViewById(R.id.tv_order_status);
		holder.startAddressView = (TextView) convertView
				.findViewById(R.id.start_address);
		holder.endAddressView = (TextView) convertView
				.findViewById(R.id.end_address);
		holder.contactOwnerButton = convertView
				.findViewById(R.id.btn_contact_owner);
		holder.contactDriverButton = convertView
				.findViewById(R.id.btn_contact_driver);
		holder.contactLayout = convertView.findViewById(R.id.layout_contact);
		holder.redPacketMoneyView = (TextView) convertView
				.findViewById(R.id.hongbao_money);
		holder.priceRankView = (TextView) convertView
				.findViewById(R.id.tv_price_rank);
		holder.rankLayout = convertView.findViewById(R.id.ll_rank);
		holder.priceLayout = convertView.findViewById(R.id.ll_price);
		holder.robPriceView = (TextView) convertView
				.findViewById(R.id.tv_rob_price);
		holder.sendTimeView = (TextView) convertView
				.findViewById(R.id.send_time);
		holder.sendTimeDetailView = (TextView) convertView
				.findViewById(R.id.send_time_detail);
		holder.priceLabelView = (TextView) convertView
				.findViewById(R.id.tv_OrderItem_priceTitle);
		holder.orderNumberView = (TextView) convertView
				.findViewById(R.id.tv_order_number);
		holder.withdrawalLayout = (LinearLayout) convertView
				.findViewById(R.id.btn_withdrawel_now);
		holder.withdrawalButton = (TextView) convertView
				.findViewById(R.id.btn_withdrawel_now_btn);
		holder.carIcon = (ImageView) convertView.findViewById(R.id.iv_c1);
		holder.carInfoView = (TextView) convertView
				.findViewById(R.id.tv_car_info);
		holder.vipIcon = (ImageView) convertView
				.findViewById(R.id.iv_car_info_vip);
		holder.payInfoView = (TextView) convertView
				.findViewById(R.id.tv_pay_info);
		holder.payInfoLayout = convertView.findViewById(R.id.ll_pay_info);
		holder.carInfoLayout = convertView.findViewById(R.id.ll_car_info);
		holder.priceEffectTipView = (TextView) convertView
				.findViewById(R.id.tv_effect_of_price_tip);
		holder.hourView = (TextView) convertView.findViewById(R.id.tv_hour);
		holder.separatorView1 = (TextView) convertView
				.findViewById(R.id.tv_separate);
		holder.minuteView = (TextView) convertView.findViewById(R.id.tv_minute);
		holder.separatorView2 = (TextView) convertView
				.findViewById(R.id.tv_separate_2);
		holder.secondView = (TextView) convertView.findViewById(R.id.tv_second);

		holder.createTimeView = (TextView) convertView.findViewById(R.id.order_create_time_tv);
		return holder;
	}

	/**
	 * Static nested class holding only a WeakReference, so queued messages do not keep the adapter
	 * reachable. Once the adapter has been collected, a message is handled without rescheduling
	 * and the loop stops.
	 */
	static class CountdownHandler extends Handler {

		private WeakReference<OrderListAdapter> orderListRef;

		public CountdownHandler(OrderListAdapter adapter) {
			orderListRef = new WeakReference<OrderListAdapter>(adapter);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (orderListRef != null) {
				OrderListAdapter listAdapter = orderListRef.get();
				if (listAdapter != null) {
					// For example, a systemTime of 1000000 becomes 1001000 after the first tick
					// and 1002000 after the second.
					listAdapter.currentTime = listAdapter.currentTime
							+ 1000L;
					listAdapter.notifyDataSetChanged();
					// Each tick queues the next one, so the refresh repeats every 1000 for as long
					// as the adapter is reachable. It runs on the Looper of the thread that
					// created the handler.
					sendEmptyMessageDelayed(0, 1000L);
				}
			}
		}
	}

	/**
	 * 更新itemList
	 */
	public void updateOrders(List orders) {
		// A null or empty list returns early, keeping the previous items and currentTime.
		if (orders == null || orders.isEmpty()) {
			return;
		}

		// 这里为了响应服务器中的系统时间，需要响应服务器的时间戳
		Order order = null;
		// Only the first order supplies the clock base; the systemTime values of later orders are
		// not read.
		if (orders.size() > 0) {
			order = (Order) orders.get(0);
			currentTime = order.systemTime;
		} else {
			currentTime = 0;
		}

		// 更新列表
		this.items = orders;
		// The items field now refers to the caller's list itself, and the redraw uses it
		// immediately.
		notifyDataSetChanged();
		// The countdown starts only when the first order is Not_Confirm, READY or OFFER and no
		// handler exists yet. Later calls never stop a handler that is already running.
		if (order != null
				&& (order.status == OrderStatus.Not_Confirm.getCode()
				|| order.status == OrderStatus.READY.getCode() ||
				order.status == OrderStatus.OFFER.getCode())
				&& countdownHandler == null) {
			// 启动handler
			countdownHandler = new CountdownHandler(OrderListAdapter.this);
			countdownHandler.sendEmptyMessageDelayed(0, 1000L);
		}
	}

	@Override
	protected View fillView(int i, View view, ViewGroup viewGroup, BaseListAdapter.BaseViewHolder holder) {
		Order order;
		Object o = getItem(i);
		if (o == null) {
			return view;
		}
		order = (Order) o;
		OrderViewHolder orderHolder = (OrderViewHolder) holder;
		orderHolder.orderNumberView.setText(context.getResources().getString(
				R.string.orderItem_order_number, order.orderId));
		// Defaults are restored on every bind before the status branches, because each branch
		// changes only some views and row views are reused.
		orderHolder.contactDriverButton.setVisibility(View.VISIBLE);
		orderHolder.contactOwnerButton.setVisibility(View.VISIBLE);
		orderHolder.contactLayout.setVisibility(View.VISIBLE);
		orderHolder.rankLayout.setVisibility(View.GONE);
		orderHolder.withdrawalLayout.setVisibility(View.GONE);
		orderHolder.priceLayout.setVisibility(View.VISIBLE);
		orderHolder.statusView.setText("");

		orderHolder.priceLabelView.setVisibility(View.VISIBLE);
		orderHolder.robPriceView.setVisibility(View.VISIBLE);
		// moneyLabel and the red color are the default price presentation. Several branches below
		// replace the label text, and Arrive/Signed replaces the color.
		orderHolder.priceLabelView.setText(order.moneyLabel);
		orderHolder.priceLabelView.setTextColor(context.getResources()
				.getColor(R.color.red_f75b47));
		orderHolder.robPriceView.setTextColor(context.getResources().getColor(
				R.color.red_f75b47));
		orderHolder.robPriceView.setText(MoneyUtils.formatMoney(order.robPrice));
		orderHolder.statusView.setTextColor(context.getResources().getColor(
				R.color.red_f75b47));

		// A non-empty expectCarLengthStr replaces the numeric expectCarLength in the same "type
		// length  |  weight" pattern.
		if (TextUtils.isEmpty(order.expectCarLengthStr)) {
			orderHolder.carInfoView.setText(String.format("%s  %s  |  %s",
					order.expectCarType, order.expectCarLength, order.weight));
		} else {
			orderHolder.carInfoView.setText(String.format("%s  %s  |  %s",
					order.expectCarType, order.expectCarLengthStr,
					order.weight));
		}

		// The text is set on every bind, but the layout stays hidden unless the Arrive/Signed
		// branch with pay type 1 or 3 and a non-empty settleDate shows it.
		orderHolder.payInfoView.setText(context.getString(
				R.string.order_list_pay_time, order.settleDate));
		orderHolder.payInfoLayout.setVisibility(View.GONE);
		orderHolder.carInfoLayout.setVisibility(View.GONE);
		// Reset here because the ToBeAssigned branch swaps in the shipper icon, and a reused row
		// would otherwise keep it.
		orderHolder.carIcon.setImageResource(R.drawable.ic_goods_list_vehicle);
		orderHolder.vipIcon.setVisibility(View.GONE);

		// 如果有红包
		if (order.redPaperFlag) {
			// Shown only when redPaperFlag is set, with redPaperMoney formatted by
			// MoneyUtils.formatMoney.
			orderHolder.redPacketMoneyView.setVisibility(View.VISIBLE);
			orderHolder.redPacketMoneyView.setText(context.getString(
					R.string.hongbao_money, MoneyUtils
							.formatMoney(order.redPaperMoney)));
		} else {
			orderHolder.redPacketMoneyView.setVisibility(View.GONE);
		}

		// READY keeps the price defaults but drops the status text, the driver contact and the car
		// info row.
		if (order.status == OrderStatus.READY.getCode()) {
			orderHolder.statusView.setText("");
			orderHolder.contactDriverButton.setVisibility(View.GONE);
			orderHolder.carInfoLayout.setVisibility(View.GONE);
		} else if (order.status == OrderStatus.Canceled.getCode()) {
			// Canceled hides the price and contact areas and shows the car info row with the
			// canceled status text.
			orderHolder.withdrawalLayout.setVisibility(View.GONE);
			orderHolder.statusView
					.setText(R.string.order_status_already_canceled);
			orderHolder.priceLayout.setVisibility(View.GONE);
			orderHolder.contactLayout.setVisibility(View.GONE);
			orderHolder.carInfoLayout.setVisibility(View.VISIBLE);
		} else if (order.status == OrderStatus.Not_Confirm.getCode() || order.status == OrderStatus.VerifyingToBeAssigned.getCode()) {
			// 改下文字提示
			orderHolder.priceLabelView.setText(R.string.offer_price_with_y);
			// 已报价
			orderHolder.statusView.setText(R.string.wait_to_confirm_order);
			// Not_Confirm and VerifyingToBeAssigned show the car info row and hide the contact
			// layout. A positive ranking may show the contact layout again below.
			orderHolder.carInfoLayout.setVisibility(View.VISIBLE);
			orderHolder.contactDriverButton.setVisibility(View.GONE);
			orderHolder.contactLayout.setVisibility(View.GONE);

			// An invalid rob price replaces the waiting status text with order_invalid.
			if (!order.isRobPriceValid()) {
				orderHolder.statusView.setText(R.string.order_invalid);
				orderHolder.contactDriverButton.setVisibility(View.GONE);
			} else if (order.canReRobOrder) {
			}

			// 显示报价排名
			if (order.priceRanking > 0) {
				// A positive priceRanking shows the rank and shows the contact layout again with
				// both buttons hidden; for example, a ranking of 3 displays "3". Zero or negative
				// keeps the contact layout hidden.
				orderHolder.contactLayout.setVisibility(View.VISIBLE);
				orderHolder.contactDriverButton.setVisibility(View.GONE);
				orderHolder.contactOwnerButton.setVisibility(View.GONE);
				orderHolder.rankLayout.setVisibility(View.VISIBLE);
				orderHolder.priceRankView.setText(String
						.valueOf(order.priceRanking));
			}

			orderHolder.robPriceView.setText(MoneyUtils.formatMoney(order.robPrice));
			orderHolder.priceLayout.setVisibility(View.GONE);

		} else if (order.status == OrderStatus.ToBeAssigned.getCode()) {
			// ToBeAssigned shows the transport-price label and the price area, and shows the
			// shipper row only when startContactName is non-empty.
			orderHolder.priceLabelView.setText(R.string.order_trans_price_with_Y);
			orderHolder.statusView.setText(R.string.order_wait_set_driver);
			orderHolder.contactDriverButton.setVisibility(View.GONE);
			orderHolder.priceLayout.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(order.startContactName)) {
				// 发货人
				orderHolder.carInfoLayout.setVisibility(View.VISIBLE);
				orderHolder.carIcon
						.setImageResource(R.drawable.ic_order_list_address_people);
				orderHolder.carInfoView.setText(
						"发货人 " + order.startContactName);
				// Reads isBigCustomer from the order itself, not from an owner object.
				if (order.isBigCustomer) {
					orderHolder.vipIcon.setVisibility(View.VISIBLE);
				} else {
					orderHolder.vipIcon.setVisibility(View.GONE);
				}
			} else {
				orderHolder.carInfoLayout.setVisibility(View.GONE);
			}

		} else if (order.status == OrderStatus.Not_Pickup.getCode()) {
			// 待提货
			orderHolder.statusView.setText(R.string.order_status_wait_to_pick_up);
			// Not_Pickup shows the driver contact and hides the price area.
			orderHolder.contactDriverButton.setVisibility(View.VISIBLE);
			orderHolder.priceLayout.setVisibility(View.GONE);
		} else if (order.status == OrderStatus.Way_In_Deliver.getCode()) {
            // 在途运输中
			orderHolder.statusView.setText(R.string.order_status_way_in_deliver);
			// Way_In_Deliver sets the transport-price label even though the price area is hidden
			// in this branch.
			orderHolder.priceLabelView.setText(R.string.order_trans_price_with_Y);
			orderHolder.contactDriverButton.setVisibility(View.VISIBLE);
			orderHolder.priceLayout.setVisibility(View.GONE);
		} else if (order.status == OrderStatus.Arrive.getCode()
				|| order.status == OrderStatus.Signed.getCode()) {
			// 已送达 / 已签收
			orderHolder.priceLayout.setVisibility(View.VISIBLE);
			// Arrive and Signed switch the price colors to orange and start from costCount.
			// Outside Signed_Settlement, the amount is replaced by settleMoney and the label by
			// moneyLabel.
			orderHolder.carInfoLayout.setVisibility(View.GONE);
			orderHolder.statusView.setText(order.statusTxt);
			orderHolder.contactDriverButton.setVisibility(View.VISIBLE);

			orderHolder.priceLabelView
					.setTextColor(context.getResources().getColor(
							R.color.orange_ff6900));
			orderHolder.robPriceView.setTextColor(context.getResources()
					.getColor(R.color.orange_ff6900));
			orderHolder.robPriceView.setText(MoneyUtils.formatMoney(order.costCount));

			// The settlement subStatus keeps both price views and the driver contact visible, with
			// the settlement tip as the label.
			if (order.subStatus == OrderStatus.Signed_Settlement.getCode()) {
				orderHolder.priceLabelView.setVisibility(View.VISIBLE);
				orderHolder.robPriceView.setVisibility(View.VISIBLE);
				orderHolder.contactDriverButton.setVisibility(View.VISIBLE);
				orderHolder.priceLabelView
						.setText(R.string.rob_price_settlementTip);
				orderHolder.priceLabelView.setVisibility(View.VISIBLE);
				orderHolder.robPriceView.setVisibility(View.VISIBLE);
			} else {
				// Pay types 1 and 3 show the withdrawal entry and the contact layout. Any other
				// pay type hides the pay info and contact layouts.
				if (order.payTypeValue == 1
						|| order.payTypeValue == 3) {
					// 立即提现按钮显示
					// 如果申请结算日期为空
					if (!TextUtils.isEmpty(order.settleDate)) {
						// The pay-time row appears only when a settleDate exists.
						orderHolder.payInfoLayout.setVisibility(View.VISIBLE);
					} else {
						orderHolder.payInfoLayout.setVisibility(View.GONE);
					}

                    // The entry is visible in both cases; settleApplyEnabled only chooses between
                    // the withdrawel_now and check_withdrawel_now labels.
                    if (order.settleApplyEnabled) {
                        orderHolder.withdrawalLayout.setVisibility(View.VISIBLE);
                        orderHolder.withdrawalButton
                                .setText(R.string.withdrawel_now);
                        orderHolder.contactLayout.setVisibility(View.VISIBLE);
                    } else {
                        orderHolder.withdrawalLayout.setVisibility(View.VISIBLE);
                        orderHolder.withdrawalButton
                                .setText(R.string.check_withdrawel_now);
                        orderHolder.contactLayout.setVisibility(View.VISIBLE);
                    }
				} else {
					orderHolder.payInfoLayout.setVisibility(View.GONE);
					orderHolder.contactLayout.setVisibility(View.GONE);
				}
				// Overrides the costCount amount set above.
				orderHolder.robPriceView.setText(MoneyUtils.formatMoney(order.settleMoney));
				orderHolder.priceLabelView.setText(order.moneyLabel);
			}
		}
		// Applied after every status branch, so isOpen == 1 replaces the status text of any status
		// and shows the driver contact.
		if (order.isOpen == 1) {
			orderHolder.statusView.setText(R.string.order_status_closed);
			orderHolder.contactDriverButton.setVisibility(View.VISIBLE);
		}

		orderHolder.sendTimeView.setText(DateUtils.formatDate(context,
				order.sendTime));
		orderHolder.sendTimeDetailView.setText(DateUtils.formatTimeRange(
				context, order.sendTime, order.sendEndTime, context
						.getString(R.string.to)));
		orderHolder.startAddressView.setText(order.simpleStartAddress);
		orderHolder.endAddressView.setText(order.simpleEndAddress);
		// 设置button监听器
		orderHolder.contactOwnerButton.setTag(order);
		// Tags and listeners are reset on every bind, so a reused row reports the order it
		// currently shows.
		orderHolder.contactOwnerButton.setOnClickListener(itemClickListener);
		orderHolder.contactDriverButton.setTag(order);
		orderHolder.contactDriverButton.setOnClickListener(itemClickListener);
		orderHolder.withdrawalLayout.setTag(order);
		// The row position is stored under R.id.position, next to the default tag that holds the
		// Order.
		orderHolder.withdrawalLayout.setTag(R.id.position, i);
		orderHolder.withdrawalLayout.setOnClickListener(itemClickListener);

		// 订单创建时间
		orderHolder.createTimeView.setVisibility(View.VISIBLE);
		// Made visible on every bind, with the age computed by formatElapsedDays from createTime.
		orderHolder.createTimeView.setText(DateUtils.formatElapsedDays(context, order.createTime));
		return view;
	}

	@Override
	public View createView(int i, ViewGroup viewGroup) {
		// The parent is passed with attachToRoot false, so the item root's layout parameters
		// apply.
		return inflater.inflate(R.layout.item_order, viewGroup, false);
	}


	/**
	 * Members typed as View are used only for visibility, tags or click listeners.
	 */
	public class OrderViewHolder extends BaseViewHolder {
		public ImageView vipIcon;
		public ImageView carIcon;
		public TextView statusView;
		public TextView startAddressView;
		public TextView sendTimeView;
		public TextView sendTimeDetailView;
		public TextView endAddressView;
		public View contactOwnerButton;
		public TextView createTimeView;
		public View contactDriverButton;
		public View contactLayout;
		public View rankLayout;
		public View priceLayout;
		public View carInfoLayout;
		public TextView carInfoView;
		public TextView priceRankView;
		public TextView orderNumberView;
		public TextView robPriceView;
		public TextView redPacketMoneyView;
		public LinearLayout withdrawalLayout;
		public TextView withdrawalButton;
		public TextView priceEffectTipView;
		public TextView hourView;
		public TextView separatorView1;
		public TextView minuteView;
		public TextView separatorView2;
		public TextView secondView;
		public TextView priceLabelView;
		public TextView payInfoView;
		public View payInfoLayout;
	}
}
