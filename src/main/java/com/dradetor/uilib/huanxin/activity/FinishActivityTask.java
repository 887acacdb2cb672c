/*
 * Runnable that finishes the activity held by a LoadGroupInfoTask; that task posts it to the UI
 * thread when the group lookup returns null.
 */
package com.dradetor.uilib.huanxin.activity;

class FinishActivityTask implements Runnable {

	final LoadGroupInfoTask task;

	FinishActivityTask(LoadGroupInfoTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.finish();
	}
}
