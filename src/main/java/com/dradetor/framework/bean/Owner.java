/*
 * Serializable owner profile: ids, images, name, phone, company, and realName, companyAuth and
 * isFollow flags. Only ownerId and realName have getters, and each returns its field unchanged.
 */
package com.dradetor.framework.bean;

import java.io.Serializable;

public class Owner implements Serializable {
    public long ownerId;
    public boolean realName;//是否实名
    public boolean isBigCustomer;//是否大客户
    public String img;
    public String imgSmall;
    public String companyName;//公司名称
    public boolean companyAuth;//公司认证
    public String ownerPhone;

    public String ownerHeadImg;  //货主头像
    public String ownerName;//货主名字
    public boolean isFollow;// 是否已关注

    public long getOwnerId() {
        return ownerId;
    }

    public boolean isRealName() {
        return realName;
    }
}
