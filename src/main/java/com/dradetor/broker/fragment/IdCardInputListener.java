/*
 * Receives the ID card number typed into IdCardInputDialog for RealNameAuthFragment. An empty
 * entry resets the label to its prompt and clears idCardNum. A valid entry is uppercased, shown
 * masked and stored. An invalid one keeps the dialog open and shows a format toast. The text color
 * changes only when idCardNum switches between empty and filled.
 */
package com.dradetor.broker.fragment;

import android.text.TextUtils;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.framework.utils.DeviceUtils;
import com.dradetor.framework.utils.ValidateUtils;
import com.dradetor.framework.view.IdCardInputDialog;

import java.util.Locale;

class IdCardInputListener implements IdCardInputDialog.InputConfirmListener {

    final IdCardInputDialog keyboard;
    final RealNameAuthFragment fragment;

    IdCardInputListener(RealNameAuthFragment realNameAuthFragment, IdCardInputDialog keyboard) {
        this.fragment = realNameAuthFragment;
        this.keyboard = keyboard;
    }

    @Override
    public void onConfirm(String code) {
        if (TextUtils.isEmpty(code)) {
            // The text turns grey only if a number was stored before; if it was already empty, the
            // color is left as it is.
            if (!TextUtils.isEmpty(fragment.idCardNum)) {
                fragment.licenseNumText.setTextColor(fragment.getResources().getColor(R.color.grey_99));
            }
            fragment.licenseNumText.setText(R.string.input_idcard_license_num);

            fragment.idCardNum = "";
            keyboard.dismiss();
        } else {
            if (ValidateUtils.isIdCard(code)) {
                // Locale.US keeps the uppercasing the same on every device locale, so a trailing
                // lowercase x becomes X.
                code = code.toUpperCase(Locale.US);
                // Only the first and last characters stay visible, with 14 asterisks between them;
                // an 18-character entry shows its first character, 14 asterisks and its last
                // character.
                fragment.licenseNumText.setText(code.substring(0, 1) + "**************" + code.substring(code.length() - 1));
                if (TextUtils.isEmpty(fragment.idCardNum)) {
                    fragment.licenseNumText.setTextColor(fragment.getResources().getColor(R.color.black_33));
                }
                fragment.idCardNum = code;
                DeviceUtils.hideKeyboard(fragment.getActivity(), keyboard.getEditText());
                keyboard.dismiss();
            } else {
                // An invalid entry leaves the dialog, the label and the stored number unchanged.
                Toast.makeText(fragment.context, R.string.idcard_num_format_error, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onCancel() {
        // Cancel only hides the soft keyboard and leaves idCardNum and the label untouched.
        DeviceUtils.hideKeyboard(fragment.getActivity(), keyboard.getEditText());
    }
}
