/*
 * Click listener type that is also Serializable, redeclaring onClick.
 */
package com.dradetor.framework.callback;

import android.view.View;

import java.io.Serializable;

public interface ClickableSerializableListener extends View.OnClickListener,Serializable {
    @Override
    void onClick(View v);
}
