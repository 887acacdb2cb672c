/*
 * Notifies the register presenter's listeners under the request URI when a profile update
 * succeeds. On failure this class notifies nobody.
 */
package com.dradetor.broker.order;

import android.content.Context;

import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;

class RegisterHandler extends BeanResponseHandler<BaseResponse> {
    final RegisterPresenter presenter;

    RegisterHandler(RegisterPresenter presenter, Context context, boolean showToast) {
        super(context, showToast);
        this.presenter = presenter;
    }

    @Override
    public void handleResponse(String resultInfo, BaseResponse registRsp) {
        if (checkSuccess(registRsp)) {
            presenter.notifyListeners(currentUri().toString());
        }
    }

}
