package com.dradetor.framework.bean;

import java.util.ArrayList;

public class ContactsListRsp extends BaseResponse {
    public Data data;

    public static class Data {
        /**
         * An ArrayList of Serializable items, so the list can go into a Bundle.
         */
        public ArrayList<LJContactListItem> contactList;
    }
}
