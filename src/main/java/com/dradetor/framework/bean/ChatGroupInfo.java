package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * 聊天群组
 */
public class ChatGroupInfo implements Serializable {
    /**
     * All ids are strings, groupOwnerId included, so compare them as text.
     */
    public String groupId;
    public String groupName;
    public String groupImg;
    public String groupOwnerId;
}
