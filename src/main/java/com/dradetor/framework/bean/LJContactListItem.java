package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * 联系人列表项，手机通讯录里的联系人 id 为 -1
 */
public class LJContactListItem implements Serializable {
    /**
     * Defaults to -1, so an item whose id is never set reads as a phone-book contact.
     */
    public long id = -1;
    public long uid;
    public long contactUid;
    public int contactUidRole;
    public String contactName;
    public String contactPhone;
    public String contactUidHead;
    public String contactUidHead300;
    public String namePinyin;
    public int phoneStatus;
    public long source;

    /**
     * 联系人来源
     */
    public enum Source {
        /**
         * source holds these as longs, so compare with getValue(), for example 2 for PHONE.
         */
        TRADE(1), PHONE(2);

        private final long value;

        Source(long value) {
            this.value = value;
        }

        public long getValue() {
            return value;
        }
    }
}
