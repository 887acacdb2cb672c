/*
 * Looks up a group by id through the chat SDK on whatever thread runs it, stores the result on the
 * settings activity, and posts follow-up work to the UI thread: FinishActivityTask for a null
 * group, GroupInfoRefreshTask afterwards, or GroupLoadFailTask if the lookup throws.
 */
package com.dradetor.uilib.huanxin.activity;

import com.hyphenate.chat.al;

class LoadGroupInfoTask implements Runnable {

	final ChatGroupSettingActivity activity;
	final String groupId;

	LoadGroupInfoTask(ChatGroupSettingActivity activity, String groupId) {
		this.activity = activity;
		this.groupId = groupId;
	}

	@Override
	public void run() {
		try {
			// The field is written off the UI thread, so only the tasks posted below should read
			// it.
			activity.group = al.a().c().d(groupId);
			if (activity.group == null) {
				activity.runOnUiThread(new FinishActivityTask(this));
			}
			activity.runOnUiThread(new GroupInfoRefreshTask(this));
		} catch (Exception e) {
			activity.runOnUiThread(new GroupLoadFailTask(this));
		}
	}
}
