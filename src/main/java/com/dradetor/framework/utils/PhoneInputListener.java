/*
 * Handles the number typed into the input dialog. With the network available and a valid mobile
 * number, it dials from that number in a PhoneInputThread. An invalid number only shows a toast,
 * and no network shows a toast and notifies the call listener.
 */
package com.dradetor.framework.utils;

import android.widget.Toast;

import com.dradetor.framework.view.InputDialog;
import com.dradetor.framework.view.PhoneInputDialog;

class PhoneInputListener implements InputDialog.InputDialogListener
{

	final PhoneDialogListener owner;
	final PhoneInputDialog dialog;


	PhoneInputListener(PhoneDialogListener owner, PhoneInputDialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}

	/**
	 * Cancelling the input does nothing further, and the call listener is not notified.
	 */
	@Override
	public void onCancel()
	{

	}

	@Override
	public void onConfirm(final String inputPhone)
	{
		if(NetworkUtils.isNetworkAvailable(owner.context))
		{
			if(ValidateUtils.isMobilePhone(inputPhone))
			{
				new PhoneInputThread(this, inputPhone).start();
			}
			else
			{
				Toast.makeText(owner.context, "请输入正确的手机号码!", Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			Toast.makeText(owner.context, "设备网络异常,请使用手机拨号联系,抱歉!", Toast.LENGTH_SHORT).show();
			owner.listener.onNetworkUnavailable();
		}	
	}
}
