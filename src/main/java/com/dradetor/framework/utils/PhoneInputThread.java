/*
 * A background thread that closes the input dialog if it is still showing, then dials with the
 * typed number as the sender instead of the stored user number.
 */
package com.dradetor.framework.utils;

class PhoneInputThread extends Thread
{

	final PhoneInputListener owner;
	final String 			   phone;


	PhoneInputThread(PhoneInputListener owner, String phone)
	{
		this.owner = owner;
		this.phone = phone;
	}

	@Override
	public void run()
	{
		owner.dialog.dismissIfShowing();
		owner.owner.owner.dialNumber(owner.owner.context, phone, owner.owner.phone,
									 owner.owner.listener);
	}
}
