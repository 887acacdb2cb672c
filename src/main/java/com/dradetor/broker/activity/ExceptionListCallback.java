/*
 * Fills ExceptionListActivity's list from the reply. The base handler runs first, and a non-zero
 * code stops processing. An empty list shows emptyView; a non-empty one hides it and feeds the
 * items to the adapter, creating and attaching the adapter on the first load.
 */
package com.dradetor.broker.activity;

import android.content.Context;
import android.view.View;

import com.dradetor.broker.adapter.ExceptionListAdapter;
import com.dradetor.broker.bean.ExceptionListBean;
import com.dradetor.framework.http.BeanResponseHandler;

class ExceptionListCallback extends BeanResponseHandler<ExceptionListBean> {
	final ExceptionListActivity activity;

	ExceptionListCallback(ExceptionListActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	protected void handleResponse(String url, ExceptionListBean rsp) {
		super.handleResponse(url, rsp);
		if (rsp.code != 0) {
			return;
		}
		if (rsp.data.data.size() != 0) {
			this.activity.emptyView.setVisibility(View.GONE);
			// Later loads reuse the adapter, replacing its items and calling notifyDataSetChanged
			// instead of setting a new adapter.
			if (this.activity.adapter == null) {
				this.activity.adapter = new ExceptionListAdapter(this.context, rsp.data.data, null);
				this.activity.listView.setAdapter(this.activity.adapter);
				return;
			}
			this.activity.adapter.setItems(rsp.data.data);
			this.activity.adapter.notifyDataSetChanged();
			return;
		}
		this.activity.emptyView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onError(String error) {
		super.onError(error);
	}

	@Override
	public void hideLoading() {
		super.hideLoading();
	}
}
