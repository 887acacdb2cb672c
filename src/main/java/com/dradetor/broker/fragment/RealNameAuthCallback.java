/*
 * Loads real-name auth info for RealNameAuthFragment and switches the screen between its content
 * and an error layout. showLoading and hideLoading mirror the request into the fragment's
 * isLoading flag. A reply with userInfo shows the main layout, takes idCardAuth as authState and
 * binds the user. Any other reply, or a transport error, shows the loading error.
 */
package com.dradetor.broker.fragment;

import android.content.Context;
import android.view.View;

import com.dradetor.broker.bean.AuthInfoRsp;
import com.dradetor.framework.http.BeanResponseHandler;

class RealNameAuthCallback extends BeanResponseHandler<AuthInfoRsp> {
    final RealNameAuthFragment fragment;

    RealNameAuthCallback(RealNameAuthFragment realNameAuthFragment, Context context, boolean showLoading) {
        super(context, showLoading);
        this.fragment = realNameAuthFragment;
    }

    @Override
    public void showLoading() {
        // isLoading is raised before the base class shows its indicator, and hideLoading clears it
        // before the base class hides it.
        fragment.isLoading = true;
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        fragment.isLoading = false;
        super.hideLoading();
    }

    @Override
    public void onSuccess(String url, AuthInfoRsp response) {
        // A success reply that arrives after the fragment is no longer added is dropped without
        // touching any views.
        if (fragment.isAdded()) {
            if (checkSuccess(response) && response.data != null && response.data.userInfo != null) {
                fragment.mainLayout.setVisibility(View.VISIBLE);
                fragment.loadingErrorLayout.setVisibility(View.GONE);
                fragment.userInfo = response.data.userInfo;
                // updateAuthState runs before bindUserInfo, both driven by the same idCardAuth
                // value.
                fragment.authState = fragment.userInfo.idCardAuth;
                fragment.updateAuthState(fragment.authState);
                fragment.bindUserInfo(fragment.userInfo);
                fragment.hideLoadingError();
            } else {
                fragment.showLoadingError();
            }
        }
    }

    @Override
    public void onError(String error) {
        // The error path tests isDetached rather than isAdded, and the base onError runs only
        // inside this branch.
        if (!fragment.isDetached()) {
            fragment.showLoadingError();
            super.onError(error);
        }
    }
}
