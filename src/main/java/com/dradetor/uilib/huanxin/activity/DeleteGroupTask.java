package com.dradetor.uilib.huanxin.activity;

import com.dradetor.uilib.R;
import com.hyphenate.chat.al;

/**
 * Dissolves the group (owner only) off the UI thread; otherwise as ExitGroupTask: on success the
 * settings screen closes with the group-gone type.
 */
class DeleteGroupTask extends ExitGroupTask {

	DeleteGroupTask(ChatGroupSettingActivity activity, String groupId) {
		super(activity, groupId);
	}

	@Override
	void leave() throws Exception {
		al.a().c().f(groupId);
	}

	@Override
	int failText() {
		return R.string.chat_group_delete_fail;
	}
}
