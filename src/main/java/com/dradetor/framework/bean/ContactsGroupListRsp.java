package com.dradetor.framework.bean;

import java.util.ArrayList;

public class ContactsGroupListRsp extends BaseResponse {
    public Data data;

    public static class Data {
        /**
         * An ArrayList of Serializable groups, so the list can go into a Bundle.
         */
        public ArrayList<ContactGroup> groupList;
    }
}
