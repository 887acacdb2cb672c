/*
 * Wraps a list of broker info records in the shared broker list adapter. The constructor hands the
 * list to the superclass, and row views come unchanged from the superclass getView.
 */
package com.dradetor.broker.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dradetor.framework.adapter.BrokerAdapter;
import com.dradetor.framework.bean.BrokerInfoRsp;

import java.util.ArrayList;

public class BrokerInfoAdapter extends BrokerAdapter {
    /**
     * @param brokerInfos 经纪人信息列表
     */
    public BrokerInfoAdapter(ArrayList<BrokerInfoRsp.BrokerInfo> brokerInfos) {
        super(brokerInfos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }
}
