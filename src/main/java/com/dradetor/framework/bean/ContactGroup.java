package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * 联系人分组
 */
public class ContactGroup implements Serializable {
    public long id;
    public String name;
    /**
     * contactCount arrives with the group, apart from any contact list.
     */
    public int contactCount;
}
