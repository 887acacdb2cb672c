package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * 消息中心的一条消息
 */
public class MessageData implements Serializable {
    public long id;
    /**
     * A boxed Integer, so type can be null when unset.
     */
    public Integer type;
    public String title;
    public String desc;
    public String ext;
    public long createTime;
}
