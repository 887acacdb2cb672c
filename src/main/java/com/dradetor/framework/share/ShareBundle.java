/*
 * Serializable share payload passed between screens as an intent extra under
 * ShareEntryActivity.EXTRA_SHARE_BUNDLE. shareOrder is what the chat group option hands to
 * onOrderSelected.
 */
package com.dradetor.framework.share;

import com.dradetor.framework.bean.Order;

import java.io.Serializable;

public class ShareBundle implements Serializable {
    private static final long serialVersionUID = -175426712070849585L;
    public String shareTitle;
    public String shareDescription;
    public String shareUrl;
    public String shareImageUrl;
    public String shareTag;
    public String shareId;
    public Order shareOrder;
}
