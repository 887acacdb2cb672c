/*
 * Response wrapper whose data holds a list of registered contacts, each with a name, phone,
 * numeric user id and kpq id.
 */
package com.dradetor.framework.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RegKpqBean extends BaseResponse {

    public RegUserList data;

    public static class RegUserList {
        public ArrayList<RegBean> contactList;
    }


   /**
    * RegBean is a non-static inner class, so building one directly needs an enclosing RegKpqBean
    * instance.
    */
   public class RegBean implements Serializable {
        public String contactName;
        public long userId;
        public String contactPhone;
        public String kpqId;

    }
}
