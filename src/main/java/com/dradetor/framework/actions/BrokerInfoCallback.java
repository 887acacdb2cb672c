package com.dradetor.framework.actions;

import android.content.Context;

import com.dradetor.framework.bean.BrokerInfoRsp;
import com.dradetor.framework.http.BeanResponseHandler;

import java.util.ArrayList;

/**
 * 详情成功时从第一页重新计数；评价页成功时页码加一。失败以 -1 通知。
 */
class BrokerInfoCallback extends BeanResponseHandler<BrokerInfoRsp> {
	final BrokerInfoLoader loader;
	final String action;

	BrokerInfoCallback(BrokerInfoLoader loader, Context context, String action) {
		super(context, false);
		this.loader = loader;
		this.action = action;
	}

	@Override
	protected void handleResponse(String json, BrokerInfoRsp rsp) {
		if (checkSuccess(rsp) && rsp.data != null) {
			if (rsp.data.evaluates == null) {
				rsp.data.evaluates = new ArrayList<BrokerInfoRsp.BrokerInfo>();
			}
			if (BrokerInfoLoader.ACTION_DETAIL.equals(action)) {
				loader.page = 1;
				loader.notifyListeners(action, rsp.data);
			} else {
				loader.page++;
				loader.notifyListeners(action, rsp.data.evaluates);
			}
		} else {
			loader.notifyListenersWithCode(action, rsp == null ? -1 : rsp.code);
		}
	}

	@Override
	public void onError(String error) {
		super.onError(error);
		loader.notifyListenersWithCode(action, -1);
	}
}
