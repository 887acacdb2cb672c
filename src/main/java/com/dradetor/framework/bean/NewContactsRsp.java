package com.dradetor.framework.bean;

import java.util.List;

public class NewContactsRsp extends BaseResponse {
    public Data data;

    public static class Data {
        /**
         * NewContactsAdapter takes a null requestList as empty.
         */
        public List<NewContacts> requestList;
    }
}
