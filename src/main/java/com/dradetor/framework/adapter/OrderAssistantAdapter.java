package com.dradetor.framework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.bean.MessageData;
import com.dradetor.framework.utils.DateUtils;

import java.util.List;

/**
 * Rows of the order assistant: the message title, its time and its text.
 */
public class OrderAssistantAdapter extends BaseListAdapter {

    /**
     * Entries must be MessageData, because fillView casts each one.
     */
    public OrderAssistantAdapter(Context context, List<MessageData> messages) {
        super(context, messages);
    }

    @Override
    public View createView(int viewType, ViewGroup parent) {
        return inflater.inflate(AppResources.LayoutRes.item_order_assistant, parent, false);
    }

    @Override
    protected BaseViewHolder createViewHolder(View view, int viewType) {
        OrderMessageHolder holder = new OrderMessageHolder();
        holder.titleView = (TextView) view.findViewById(AppResources.ViewIds.tv_title);
        holder.timeView = (TextView) view.findViewById(AppResources.ViewIds.tv_time);
        holder.descView = (TextView) view.findViewById(AppResources.ViewIds.tv_desc);
        return holder;
    }

    @Override
    protected View fillView(int position, View view, ViewGroup parent, BaseViewHolder baseHolder) {
        MessageData message = (MessageData) getItem(position);
        // A null entry is skipped and the row is returned without being filled.
        if (message != null) {
            // The holder comes from createViewHolder, so it is always an OrderMessageHolder.
            OrderMessageHolder holder = (OrderMessageHolder) baseHolder;
            holder.titleView.setText(message.title);
            holder.timeView.setText(DateUtils.formatDayLabel(context, message.createTime));
            holder.descView.setText(message.desc);
        }
        return view;
    }

    public class OrderMessageHolder extends BaseViewHolder {
        public TextView titleView;
        public TextView timeView;
        public TextView descView;
    }
}
