package com.dradetor.framework.actions;

/**
 * 接收{@link Notifier}发出的数据。status 为 0 表示成功，其他值为错误码。
 */
public interface DataListener {
	void onData(String action, int status, Object... args);
}
