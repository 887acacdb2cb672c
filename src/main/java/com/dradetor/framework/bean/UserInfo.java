/*
 * Plain user record, with int code constants that match its role, contact and authentication int
 * fields.
 */
package com.dradetor.framework.bean;

import java.util.List;

public class UserInfo {
    /**
     * Role codes run from 0 to 3, but role itself starts at -1, so an instance whose role was
     * never set matches none of them.
     */
    public static final int ROLE_OWNER = 0;
    public static final int ROLE_DRIVER = 1;
    public static final int ROLE_LOGISTICS_COMPANY = 2;
    public static final int ROLE_LOGISTICS_AGENT = 3;

    /**
     * Source codes skip 2, and NOT_CONTACTS and CONTACTS_SOURCE_APP are both 0 even though they
     * apply to different fields, isContact and contactSource.
     */
    public static final int CONTACTS_SOURCE_APP = 0;
    public static final int CONTACTS_SOURCE_PHONE_BOOK = 1;
    public static final int CONTACTS_SOURCE_FOLLOW =3;
    public static final int NOT_CONTACTS = 0;
    public static final int IS_CONTACTS = 1;


    /**
     * Compare the auth int fields against these two states.
     */
    public static final int AUTH_STATE_NONE = 0;
    public static final int AUTH_STATE_OK = 1;

    public String userName;
    public long uid;
    public String phone;
    public String photoUrl;
    public int role = -1;
    public double latitude;
    public double longitude;
    public int isHonest;

    public int vehicleAuth;
    public String vehicleType;
    public String vehicleLength;
    public String vehicleCapacity;

    public String companyName;
    public String companyAddr;
    public String vehiclePhoto;

    public String address;
    public List<String> favoriteCities;
    public double stars;

    public int joinAuth;
    public int companyLicenseAuth;


    public int idCardAuth;
    public long updateTime;

    public String vehicleNumber;
    public int isContact=-1;//0：非联系人   1:联系人
    public int contactSource=-1;//（contactSource）0:app的正式注册用户 1:通讯录 3：关注
}
