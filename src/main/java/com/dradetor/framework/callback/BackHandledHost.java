package com.dradetor.framework.callback;

/**
 *  实现此接口的activity可以为fragment提供方法使其实现物理按键捕获
 *
 */
public interface BackHandledHost {
    /**
     *  设置按键处理类
     */
    void setBackPressHandler(BackPressHandler handler);

    /**
     *  返回上一界面
     */
    void navigateBack();
}
