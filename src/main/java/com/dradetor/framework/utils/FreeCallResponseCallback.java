/*
 * Handles the server reply to a free-call request, after first running the base handler's
 * processing. A response code of 0 shows a success toast and dismisses the dialog held by the
 * owning click listener. Any other code shows a failure toast and leaves the dialog open.
 */
package com.dradetor.framework.utils;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.view.ToastHelper;

class FreeCallResponseCallback extends BeanResponseHandler<BaseResponse>
{

	final FreeCallClickListener owner;


	FreeCallResponseCallback(FreeCallClickListener owner, Context context
			, boolean showLoadingDialog)
	{
		super(context, showLoadingDialog);
		this.owner = owner;
	}

	@Override
	protected void handleResponse(String result, BaseResponse response)
	{
		super.handleResponse(result, response);
		if(response.code == 0)
		{
			ToastHelper.makeText(context,
					AppResources.StringIds.free_call_loji_phone_call_success,
					Toast.LENGTH_SHORT).show();
			owner.dialog.dismiss();
		}
		else
		{
			Toast.makeText(context,
					AppResources.StringIds.free_call_loji_phone_call_failure,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFinish()
	{
		// Only delegates to the base class and adds no extra behaviour.
		super.onFinish();
	}

}
