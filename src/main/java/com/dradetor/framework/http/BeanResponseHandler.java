/*
 * Turns a successful HTTP body into a Gson bean of the subclass's type argument T and passes it to
 * overridable hooks. The bytes are decoded as UTF-8 with a leading BOM dropped, then parsed and
 * stored in the response field. The bean goes through handleResponse, which calls onSuccess and
 * then onResponse2. The check helpers treat code 0 as success and send any other code to
 * showErrorMessage, where ActivityRouter gets the first chance before a toast is shown.
 */
package com.dradetor.framework.http;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.ServerConfig;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.utils.ActivityRouter;
import com.dradetor.framework.utils.GsonUtils;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.view.ToastHelper;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;

public class BeanResponseHandler<T extends BaseResponse> extends BaseHttpCallback {

    /**
     * Last parsed bean. It stays null until a parse succeeds and keeps its old value when a later
     * parse throws; isResultOk reads it.
     */
    private T response;

    public BeanResponseHandler(Context context) {
        super(context);
    }

    public BeanResponseHandler(Context context, boolean showLoadingDialog) {
        super(context, showLoadingDialog);
    }

    public BeanResponseHandler(Context context, View view) {
        super(context, view);
    }
    /**
     * Subclasses that override this skip both hooks unless they call super.
     */
    protected void handleResponse(String content, T result) {
        onSuccess(content, result);
        onResponse2(content, result);
    }

    /**
     * Hook with the same arguments, for callbacks written against the other name.
     */
    public void onResponse2(String content, T result) {
    }

    /**
     * Hook for callbacks that only need the raw json and the parsed bean.
     */
    protected void onSuccess(String content, T result) {
    }

    @Override
    protected void onSuccess(int responseCode, byte[] data) {
        String content = decodeBytes(data, CHARSET_UTF8);
        Logger.debug(tag, "response success ^_^\npath: " + currentUri().getPath() + "\njson: " + content);
        @SuppressWarnings("unchecked")
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        // T is read from the runtime class's direct generic superclass, so the handler must be a
        // subclass that names a concrete class, e.g. new BeanResponseHandler<Foo>(ctx) {} resolves
        // Foo. A raw subclass, or a parameterized type argument, makes one of these casts throw
        // ClassCastException.
        Class<T> beanClass = (Class<T>) type.getActualTypeArguments()[0];

        try {
            // A null body yields a null bean, which still reaches handleResponse; malformed json
            // skips the hooks and leaves response unchanged.
            response = GsonUtils.getGson().fromJson(content, beanClass);
            handleResponse(content, response);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // The parse-error toast appears only in non-production builds; the log line is written
            // either way.
            if (context != null && ServerConfig.isNonProduction()) {
                ToastHelper.makeText(context, AppResources.StringIds.parse_error, Toast.LENGTH_SHORT).show();
            }
            Logger.error(tag, "from json to bean error, path:" + currentUri().getPath());
        }
    }

    public String decodeBytes(byte[] data, String charset) {
        String result = null;
        try {
            if (data == null) {
                result = null;
            } else {
                result = new String(data, charset);
            }

            // Only one leading BOM character is removed. A null body returns null, and an
            // unsupported charset logs and also returns null.
            if (result != null && result.startsWith(BOM)) {
                result = result.substring(1);
            }
        } catch (UnsupportedEncodingException e) {
            Logger.error(tag, "Encoding response into string failed");
        }
        return result;
    }

    /**
     * Checks the bean passed in, whereas isResultOk checks the stored response field and only has
     * meaning after onSuccess has parsed. Null fails with a toast in non-production builds; a
     * nonzero code fails after showErrorMessage.
     */
    protected boolean checkSuccess(final BaseResponse result) {
        if (result == null) {
            if (context != null && ServerConfig.isNonProduction()) {
                Toast.makeText(context, AppResources.StringIds.parse_error, Toast.LENGTH_LONG).show();
                Logger.error(tag, "result code error");
            }
            return false;
        } else if (result.code != 0) {
            showErrorMessage(result);
            return false;
        }
        return true;
    }

    protected boolean isResultOk() {
        if (response == null) {
            if (context != null && ServerConfig.isNonProduction()) {
                Toast.makeText(context, AppResources.StringIds.parse_error, Toast.LENGTH_LONG).show();
                Logger.error(tag, "result code error");
            }
            return false;
        } else if (response.code != 0) {
            showErrorMessage(response);
            return false;
        }
        return true;
    }

    protected boolean isSuccessCode(BaseResponse response) {
        return response != null && response.code == 0;
    }

    protected boolean isSuccess(BaseResponse response) {
        return isSuccessCode(response);
    }

    protected void showErrorMessage(BaseResponse response) {
        // If ActivityRouter.dispatch returns true, the code was handled elsewhere and no toast is
        // shown. Otherwise the server message is preferred, and ErrorToaster picks text by code
        // when the message is empty. A null context shows nothing.
        if (context != null && !ActivityRouter.getInstance().dispatch(response.code, context)) {
            if (!TextUtils.isEmpty(response.message)) {
                Logger.error(tag, "show message from response");
                ToastHelper.makeText(context, response.message, Toast.LENGTH_LONG).show();
            } else {
                ErrorToaster.showErrorToast(context, response.code);
            }
        }
    }
}
