/*
 * Button callbacks for the code-2002 login dialog, posting string events on the default EventBus.
 * Negative asks to enter the input again; positive goes to password recovery.
 */
package com.dradetor.broker.order;

import com.dradetor.framework.view.ResultDialog;

import de.greenrobot.event.EventBus;

class Input2002ActionListener implements ResultDialog.ResultListener{
    final SignInRetryHandler handler;

    Input2002ActionListener(SignInRetryHandler handler){
        this.handler = handler;
    }
    @Override
    public void onNegativeClick() {
        EventBus.getDefault().post("user_input_2002_input_again");
    }

    @Override
    public void onPositiveClick() {
        EventBus.getDefault().post("user_input_2002_forget_pwd");
    }

}
