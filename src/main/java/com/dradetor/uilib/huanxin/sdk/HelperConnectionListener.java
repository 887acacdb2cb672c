/*
 * Passes connection events on to a HuanxinSdkHelper. a() calls onConnected, and a(int) sends 207
 * to onAccountRemoved, 206 to onConnectionConflict and any other code to onConnectionError along
 * with that code.
 */
package com.dradetor.uilib.huanxin.sdk;

import com.hyphenate.d_2;

class HelperConnectionListener implements d_2 {

    final HuanxinSdkHelper helper;

    HelperConnectionListener(HuanxinSdkHelper helper) {
        this.helper = helper;
    }

    @Override
    public void a(int errorCode) {

        if (errorCode == 207) {
            // 帐号已经被移除
            helper.onAccountRemoved();
        } else if (errorCode == 206) {
            // 帐号在其他设备登陆
            helper.onConnectionConflict();
        } else {
            helper.onConnectionError(errorCode);
        }
    }

    @Override
    public void a() {
        helper.onConnected();
    }
}
