package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * 启动页广告，时间格式 yyyy-MM-dd HH:mm:ss
 */
public class ADInfo implements Serializable {
    public String img;
    public String href;
    /**
     * Times are strings in the class comment's format, not epoch numbers.
     */
    public String startTime;
    public String endTime;
}
