/*
 * Handles the pay-password check reply for InputPayPasswordFragment. A correct password goes to
 * payListener as Md5Util.digestString of the entry, together with the fragment's cardInfo. A wrong
 * one shows an error toast. The password input is cleared after every handled reply and error, so
 * each attempt starts empty.
 */
package com.dradetor.framework.fragment;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.framework.R;
import com.dradetor.framework.bean.CheckPaypasswordResult;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.Md5Util;

class CheckPayPasswordCallback extends BeanResponseHandler<CheckPaypasswordResult> {
    final InputPayPasswordFragment fragment;
    final String password;

    CheckPayPasswordCallback(InputPayPasswordFragment fragment, Context context, boolean showLoading, String password) {
        super(context, showLoading);
        this.fragment = fragment;
        this.password = password;
    }

    @Override
    protected void onSuccess(String rawJson, CheckPaypasswordResult bean) {
        // A reply for a fragment that is no longer visible is ignored entirely, and the input is
        // not cleared.
        if (!fragment.isVisible()) {
            return;
        }

        if (checkSuccess(bean)) {
            if (bean.data.rightPayPwd) {
                // Only the digest leaves this class, never the plain password.
                fragment.payListener.onCardSubmitted(Md5Util.digestString(password), fragment.cardInfo);

            } else {
                fragment.passwordView.clear();
                Toast.makeText(context, R.string.pay_error_pwd_error, Toast.LENGTH_SHORT).show();
            }
        }
        // This runs after either branch and also when checkSuccess rejects the reply.
        fragment.passwordView.clear();
    }

    @Override
    public void onError(String errorJson) {
        // The guard comes before super.onError, so a hidden fragment also skips the base class's
        // error handling.
        if (!fragment.isVisible()) {
            return;
        }
        super.onError(errorJson);
        fragment.passwordView.clear();
    }
}
