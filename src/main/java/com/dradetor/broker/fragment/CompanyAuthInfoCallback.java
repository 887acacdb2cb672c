/*
 * Requests the company auth info for CompanyAuthFragment and renders it. The fragment's loading
 * flag follows the indicator. A successful reply with user info shows the main layout, stores the
 * user info and auth state and renders them; any other reply, or a network error, shows the
 * loading error.
 */
package com.dradetor.broker.fragment;

import android.content.Context;
import android.view.View;

import com.dradetor.broker.bean.AuthInfoRsp;
import com.dradetor.framework.http.BeanResponseHandler;

/**
 * 请求认证信息
 */
class CompanyAuthInfoCallback extends BeanResponseHandler<AuthInfoRsp> {

    CompanyAuthFragment fragment;

    CompanyAuthInfoCallback(CompanyAuthFragment fragment, Context context, boolean
            showLoading) {
        super(context, showLoading);
        this.fragment = fragment;
    }

    @Override
    public void showLoading() {
        // loading is raised before the base indicator appears.
        fragment.loading = true;
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        // loading is cleared before the base indicator is hidden.
        fragment.loading = false;
        super.hideLoading();
    }

    @Override
    public void handleResponse(String response, AuthInfoRsp rsp) {
        // Replies for a fragment that is no longer added are ignored, so no views are touched
        // after it leaves its activity.
        if (fragment.isAdded()) {
            if (checkSuccess(rsp) && rsp.data != null && rsp.data
                    .userInfo != null) {
                fragment.layoutMain.setVisibility(View.VISIBLE);
                fragment.loadingErrorLayout.setVisibility(View.GONE);

                fragment.userInfo = rsp.data.userInfo;
                fragment.authState = fragment.userInfo.companyLicenseAuth;
                fragment.updateAuthState(fragment.authState);
                fragment.showCompanyInfo(fragment.userInfo);
                fragment.hideLoadingError();
            } else {
                fragment.showLoadingError();
            }
        }
    }

    @Override
    public void onError(String msg) {
        // This checks isDetached rather than isAdded, and when the fragment is detached the base
        // error handling is skipped too.
        if (!fragment.isDetached()) {
            fragment.showLoadingError();
            super.onError(msg);
        }
    }
}
