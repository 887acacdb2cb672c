/*
 * Binds Order records to rows showing the order number, route, send date and time range, expected
 * car, the user's car type and the order's own rob price. For most statuses the row also shows the
 * minimum rob price. createViewHolder caches the text views, and fillView fills them in one pass
 * per row.
 */
package com.dradetor.broker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.framework.adapter.BaseListAdapter;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.utils.DateUtils;

import java.util.List;

public class OrderOfferAdapter extends BaseListAdapter {

    public OrderOfferAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected BaseViewHolder createViewHolder(View view, int position) {
        OrderViewHolder holder = new OrderViewHolder();
        holder.sendTime = (TextView) view.findViewById(R.id.send_time);
        holder.sendTimeDetail = (TextView) view.findViewById(R.id.send_time_detail);
        holder.startAddress = (TextView) view.findViewById(R.id.start_address);
        holder.endAddress = (TextView) view.findViewById(R.id.end_address);
        holder.carInfo = (TextView) view.findViewById(R.id.tv_car_info);
        holder.alreadySelectedPrice = (TextView) view.findViewById(R.id.tv_already_selected_price);
        holder.orderNumber = (TextView) view.findViewById(R.id.tv_order_number);

        holder.myRobPrice = (TextView) view.findViewById(R.id.tv_myRobPrice);

        holder.carType = (TextView) view.findViewById(R.id.use_car_type2);
        return holder;
    }

    @Override
    protected View fillView(int position, View view, ViewGroup parent, BaseViewHolder h) {
        Object obj = getItem(position);
        if (obj != null) {
            Order order = (Order) obj;
            OrderViewHolder holder = (OrderViewHolder) h;
            // The label is hidden first so a reused row does not keep it from an earlier order; it
            // is shown again only when the status check below passes.
            holder.alreadySelectedPrice.setVisibility(View.GONE);
            holder.orderNumber.setText(context.getResources().getString(R.string.orderItem_order_number, order.orderId));
            // the selected price stays hidden for these order statuses
            if (order.status != -1
                    && order.status != 11
                    && order.status != 9
                    && order.status != 1) {
                holder.alreadySelectedPrice.setVisibility(View.VISIBLE);
                // The minimum rob price is turned into a string and placed into
                // cargo_select_other_broker, so 800 becomes "800".
                holder.alreadySelectedPrice.setText(context.getString(R.string.cargo_select_other_broker, order.minRobPrice+""));
            }
            // The price gets a yuan sign prefix, so a value whose string form is 500 shows as
            // ￥500.
            holder.myRobPrice.setText("￥" + String.valueOf(order.robPrice));
            holder.carType.setText(order.userCarTypeDesc);
            // The length string takes priority when it is non-empty; otherwise the raw
            // expectCarLength is used. With type A, length 9.6 and weight 10, the pattern gives "A
            // 9.6  |  10": two spaces around the length and a bar before the weight.
            if (TextUtils.isEmpty(order.expectCarLengthStr)) {
                holder.carInfo.setText(String.format("%s  %s  |  %s", order.expectCarType,
                        order.expectCarLength, order.weight));
            } else {
                holder.carInfo.setText(String.format("%s  %s  |  %s", order.expectCarType,
                        order.expectCarLengthStr, order.weight));
            }

            holder.sendTime.setText(DateUtils.formatDate(context, order.sendTime));
            // The range runs from sendTime to sendEndTime, with the localized "to" string passed
            // as the separator.
            holder.sendTimeDetail.setText(DateUtils.formatTimeRange(context, order.sendTime, order.sendEndTime, context.getString(R.string.to)));
            holder.startAddress.setText(order.simpleStartAddress);
            holder.endAddress.setText(order.simpleEndAddress);
        }
        return view;
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        return inflater.inflate(R.layout.item_order_already_offer, parent, false);
    }

    public class OrderViewHolder extends BaseViewHolder {
        public TextView orderNumber;
        public TextView startAddress;
        public TextView endAddress;
        public TextView sendTime;
        public TextView sendTimeDetail;
        public TextView carInfo;
        public TextView myRobPrice;
        public TextView spareView;
        private TextView alreadySelectedPrice;
        public TextView carType;
    }

}
