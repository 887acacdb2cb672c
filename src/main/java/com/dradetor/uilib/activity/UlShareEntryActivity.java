/*
 * When an order is selected on the share entry screen, opens MyChatGroupActivity with that order,
 * using the base class's context.
 */
package com.dradetor.uilib.activity;

import com.dradetor.framework.bean.Order;
import com.dradetor.framework.share.ShareEntryActivity;
import com.dradetor.uilib.huanxin.activity.MyChatGroupActivity;

public class UlShareEntryActivity extends ShareEntryActivity {
	@Override
	public void onOrderSelected(Order order) {
		MyChatGroupActivity.startWithOrder(context, order);
	}
}
