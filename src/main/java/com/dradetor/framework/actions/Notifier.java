package com.dradetor.framework.actions;

import android.content.Context;

import com.dradetor.framework.FrameworkApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据请求者的基类：请求结束后把结果通知给所有登记的{@link DataListener}。
 * 一个监听者只登记一次；通知时遍历登记表的副本，监听者可在回调中注销自己。
 */
public class Notifier {

	public Context context;

	private final List<DataListener> listeners = new ArrayList<DataListener>();

	public Notifier() {
	}

	public Notifier(Context context) {
		this.context = context;
	}

	public void addListener(DataListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void registerListener(DataListener listener) {
		addListener(listener);
	}

	public void setDataListener(DataListener listener) {
		addListener(listener);
	}

	public void setListener(DataListener listener) {
		addListener(listener);
	}

	public void setCallback(DataListener listener) {
		addListener(listener);
	}

	public void setFragment(DataListener listener) {
		addListener(listener);
	}

	public void setDialogCallback(DataListener listener) {
		addListener(listener);
	}

	public void attachView(DataListener listener) {
		addListener(listener);
	}

	public void removeListener(DataListener listener) {
		listeners.remove(listener);
	}

	public void unregisterListener(DataListener listener) {
		removeListener(listener);
	}

	public void removeDataListener(DataListener listener) {
		removeListener(listener);
	}

	public void clearDialogCallback(DataListener listener) {
		removeListener(listener);
	}

	public void detachView(DataListener listener) {
		removeListener(listener);
	}

	/**
	 * 通知成功（status 为 0）
	 */
	public void notifyListeners(String action, Object... args) {
		notifyListenersWithCode(action, 0, args);
	}

	public void notifyListenersWithCode(String action, int status, Object... args) {
		for (DataListener listener : new ArrayList<DataListener>(listeners)) {
			listener.onData(action, status, args);
		}
	}

	/**
	 * 统计事件：交给应用的统计接收者记录
	 */
	public void sendCallback(String event, String value, String params) {
		FrameworkApp app = FrameworkApp.getInstance();
		if (app != null && app.messageDialogs != null) {
			app.messageDialogs.onActionWithParams(event, value, params);
		}
	}

	public void dialCallOwner(String event, String value, String params) {
		sendCallback(event, value, params);
	}
}
