package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * 新的联系人请求
 */
public class NewContacts implements Serializable {
    public long id;
    public long uid;
    public long requestUid;
    /**
     * Uses NewContactsAdapter's values, 0 for pending and 11 for accepted.
     */
    public int status;
    public String userName;
    public String photoUrl;
    public String requestRemark;
}
