/*
 * Creates the response handler callers use: always a CommonResponseHandler built from the given
 * context, loading-dialog flag and tag.
 */
package com.dradetor.framework.http;

import android.content.Context;

public class ResponseHandlerFactory {
    public static BeanResponseHandler create (Context context, boolean showLoadingDialog,
                                              String tag){
        return new CommonResponseHandler(context, showLoadingDialog, tag);
    }
}
