/*
 * Callback taking year, month and day strings plus one more text value.
 */
package com.external.ui.picker;

public interface DateTextListener {
    void onDateTextChanged(String year, String month, String day, String text);
}
