/*
 * Handles the paged group-member reply for ChatGroupMemeberListActivity. A successful reply either
 * replaces the list (refresh) or appends the next page, detects the last page, caches the user
 * infos and redraws the adapter through the activity's shared fields. reload repeats the same kind
 * of request, refresh or load-more.
 */
package com.dradetor.uilib.huanxin.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.dradetor.framework.bean.EMUserInfoListRsp;
import com.dradetor.framework.http.ParentLayoutResponseHandler;
import com.dradetor.uilib.R;
import com.dradetor.uilib.huanxin.utils.ChatUtils;

class MemberListCallback extends ParentLayoutResponseHandler<EMUserInfoListRsp> {

	final ChatGroupMemeberListActivity activity;
	final boolean refresh;

	MemberListCallback(ChatGroupMemeberListActivity activity, Context context, boolean showLoading, View loadingView, boolean refresh) {
		super(context, showLoading, loadingView);
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	protected void onSuccess(String method, EMUserInfoListRsp rsp) {
		super.onSuccess(method, rsp);
		if (isSuccessCode(rsp) && rsp.data != null && rsp.data.data != null) {
			if (refresh) {
				// 更新列表
				activity.members.clear();
			} else if (rsp.data.data.isEmpty()) {
				// 无更多数据
				activity.listView.setFooterViewVisible(false);
				activity.noMoreData = true;
				Toast.makeText(context, R.string.no_more_chat_group_member_tip, Toast.LENGTH_SHORT).show();
				// An empty load-more page leaves pageIndex, the list and the result code
				// untouched.
				return;
			}

			// 若返回的数据小于每页请求的数目，表明当前已是最后一页
			if (rsp.data.data.size() < ChatGroupMemeberListActivity.PAGE_SIZE) {
				activity.listView.setFooterViewVisible(false);
				activity.noMoreData = true;
			}

			// pageIndex only advances for a reply that passes the checks above, so a rejected or
			// empty reply leaves the same page to be requested again.
			activity.pageIndex++;
			activity.members.addAll(rsp.data.data);

			ChatUtils.saveUserInfos(rsp.data.data);

			// 标记列表是否有刷新
			activity.setResult(Activity.RESULT_OK);

			activity.adapter.setItems(activity.members);
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void hideLoading() {
		super.hideLoading();
		// Also ends the list view's own loading state, alongside the handler's loading view.
		activity.listView.stopLoading();
	}

	@Override
	protected void reload() {
		activity.loadMembers(refresh);
	}
}
