/*
 * Carries an on/off state; the constructor replaces the STATE_OFF default with any integer,
 * unchecked.
 */
package com.dradetor.framework.codes;

/**
 * 用于携带开关状态信息的数据持有类
 */
public class StatusHolder {
    public static final int STATE_ON = 1;
    public static final int STATE_OFF = 0;

    public int state = STATE_OFF;

    public StatusHolder(int state) {
        this.state = state;
    }
}
