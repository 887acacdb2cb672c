/*
 * Turns the ID-card submission response from RegisterPresenter.submitIdCard into a listener
 * notification keyed by the request URI. On success it sends code 0 with the auth status. On error
 * it sends -1 with an empty string.
 */
package com.dradetor.broker.order;

import android.content.Context;

import com.dradetor.broker.bean.AuthStatusRsp;
import com.dradetor.framework.http.BeanResponseHandler;

class AuthStatusHandler extends BeanResponseHandler<AuthStatusRsp> {
    final RegisterPresenter presenter;

    AuthStatusHandler(RegisterPresenter presenter, Context context, boolean showToast) {
        super(context, showToast);
        this.presenter = presenter;
    }

    @Override
    public void handleResponse(String resultInfo, AuthStatusRsp bean) {
        // A successful response without data notifies nobody.
        if (checkSuccess(bean) && bean.data != null) {
            String code = currentUri().toString();
            presenter.notifyListenersWithCode(code, 0, bean.data.authStatus);
        }
    }

    @Override
    public void onError(String json) {
        super.onError(json);
        String code = currentUri().toString();
        presenter.notifyListenersWithCode(code, -1, "");
    }

}
