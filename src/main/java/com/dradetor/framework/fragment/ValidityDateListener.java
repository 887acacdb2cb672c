/*
 * Positive-button handler of the card validity date dialog in InputBankCardInfoFragment. It reads
 * the year and month from the DatePicker and rejects a month whose first day falls before time.
 * Otherwise it writes the date as month/two-digit-year into validityView and as year-month into
 * fragment.validity.
 */
package com.dradetor.framework.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.Toast;

import com.dradetor.framework.R;
import com.dradetor.framework.utils.DateUtils;

class ValidityDateListener implements DialogInterface.OnClickListener {
    final InputBankCardInfoFragment fragment;
    final DatePicker picker;
    /**
     * The lower bound in milliseconds, compared with the result of DateUtils.toMillis.
     */
    final long time;

    ValidityDateListener(InputBankCardInfoFragment fragment, DatePicker picker, long time) {
        this.fragment = fragment;
        this.picker = picker;
        this.time = time;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int year = picker.getYear();
        // DatePicker months are zero-based, so adding 1 gives the calendar month; for example, a
        // picker value of 10 becomes 11.
        int month = picker.getMonth() + 1;

        // the first day of the picked month must not be before the given time
        long select = DateUtils.toMillis(year, month, 1);
        // A rejected pick shows a toast and leaves both the view and validity unchanged.
        if (select < time) {
            Toast.makeText(fragment.context, R.string.credit_card_validity_error, Toast.LENGTH_LONG).show();
            return;
        }

        // The text colour is set only on the first accepted pick, while validity is still empty.
        if (TextUtils.isEmpty(fragment.validity)) {
            fragment.validityView.setTextColor(fragment.getResources().getColor(R.color.black_33));
        }

        // For example, year 2027 and month 11 give "11/27" in the view and "2027-11" in validity.
        // substring(2) drops the first two digits of the four-digit year.
        String date = fragment.padLeft(month + "", 2) + "/" + ("" + year).substring(2);
        fragment.validityView.setText(date);
        fragment.validity = year + "-" + fragment.padLeft(month + "", 2);
    }
}
