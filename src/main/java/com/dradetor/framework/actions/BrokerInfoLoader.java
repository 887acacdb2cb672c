package com.dradetor.framework.actions;

import android.view.View;

import com.dradetor.framework.http.ApiRequests;

/**
 * 承运商详情及评价的分页加载。详情以 "broker/detail" 通知（参数为 BrokerInfoRsp.Data），
 * 评价的后续各页以 "broker/evaluation/list" 通知（参数为评价列表）。
 */
public class BrokerInfoLoader extends Notifier {
	static final String ACTION_DETAIL = "broker/detail";
	static final String ACTION_EVALUATIONS = "broker/evaluation/list";

	private final long brokerId;
	private final long robOrderId;
	/** 已加载的评价页，详情带回第一页 */
	int page = 1;

	public BrokerInfoLoader(long brokerId, long robOrderId, View listView) {
		super(listView.getContext());
		this.brokerId = brokerId;
		this.robOrderId = robOrderId;
	}

	public BrokerInfoLoader(long brokerId, View listView) {
		this(brokerId, 0, listView);
	}

	public void loadDetail() {
		ApiRequests.getBrokerDetail(context, brokerId, robOrderId,
				new BrokerInfoCallback(this, context, ACTION_DETAIL));
	}

	public void loadEvaluations() {
		ApiRequests.getBrokerEvaluations(context, brokerId, page + 1,
				new BrokerInfoCallback(this, context, ACTION_EVALUATIONS));
	}

	public void refresh() {
		loadDetail();
	}

	public void loadMore() {
		loadEvaluations();
	}
}
