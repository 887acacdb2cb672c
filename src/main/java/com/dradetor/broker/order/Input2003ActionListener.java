/*
 * Button callbacks for the code-2003 login dialog, posting string events on the default EventBus.
 * Negative asks to enter the input again; positive goes to free registration.
 */
package com.dradetor.broker.order;

import com.dradetor.framework.view.ResultDialog;

import de.greenrobot.event.EventBus;

class Input2003ActionListener implements ResultDialog.ResultListener {
    final SignInRetryHandler handler;

    public Input2003ActionListener(SignInRetryHandler handler){
        this.handler = handler;
    }
    @Override
    public void onNegativeClick() {
        EventBus.getDefault().post("user_input_2003_input_again");
    }

    @Override
    public void onPositiveClick() {
        EventBus.getDefault().post("user_input_2003_free_register");
    }
}
