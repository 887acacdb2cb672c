/*
 * Callback that receives the text chosen in a string picker on confirm.
 */
package com.external.ui.picker;

public interface StringSelectListener {
    void onStringSelected(String selectedString);
}
