package com.dradetor.framework.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dradetor.framework.AppResources;

/**
 * Input checks of the sign-in and password forms. Each check toasts the reason when it fails.
 */
public class FormValidator {

    /**
     * Both limits are inclusive: 6 and 16 characters pass, 5 and 17 fail.
     */
    public static final int PASSWORD_MIN_LENGTH = 6;
    public static final int PASSWORD_MAX_LENGTH = 16;

    /**
     * Always returns false, so a check can return fail(...) directly. The context has to be able
     * to show a toast.
     */
    private static boolean fail(Context context, int messageRes) {
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
        return false;
    }

    public static boolean checkPhone(Context context, String phone) {
        // TextUtils.isEmpty covers both null and "", so the later checks never see null.
        if (TextUtils.isEmpty(phone)) {
            return fail(context, AppResources.StringIds.phone_empty);
        }
        if (!ValidateUtils.isMobilePhone(phone)) {
            return fail(context, AppResources.StringIds.phone_number_format_error);
        }
        return true;
    }

    private static boolean isPasswordValid(String password) {
        // Only the length counts, in UTF-16 chars; any characters are allowed.
        return password.length() >= PASSWORD_MIN_LENGTH && password.length() <= PASSWORD_MAX_LENGTH;
    }

    /**
     * The three password checks differ only in the empty-field message, and a wrong length shows
     * the same text in all of them.
     */
    public static boolean checkPassword(Context context, String password) {
        if (TextUtils.isEmpty(password)) {
            return fail(context, AppResources.StringIds.password_empty);
        }
        if (!isPasswordValid(password)) {
            return fail(context, AppResources.StringIds.password_format_error);
        }
        return true;
    }

    public static boolean checkOldPassword(Context context, String password) {
        if (TextUtils.isEmpty(password)) {
            return fail(context, AppResources.StringIds.old_password_empty);
        }
        if (!isPasswordValid(password)) {
            return fail(context, AppResources.StringIds.password_format_error);
        }
        return true;
    }

    public static boolean checkNewPassword(Context context, String password) {
        if (TextUtils.isEmpty(password)) {
            return fail(context, AppResources.StringIds.new_password_empty);
        }
        if (!isPasswordValid(password)) {
            return fail(context, AppResources.StringIds.password_format_error);
        }
        return true;
    }

    /**
     * The code is 4 to 6 digits.
     */
    public static boolean checkSmsCode(Context context, String smsCode) {
        if (TextUtils.isEmpty(smsCode)) {
            return fail(context, AppResources.StringIds.sms_code_empty);
        }
        // matches needs the whole string to fit, and \d is ASCII only here: "1234" passes, "123"
        // and "12a4" fail.
        if (!smsCode.matches("\\d{4,6}")) {
            return fail(context, AppResources.StringIds.sms_code_format_error);
        }
        return true;
    }
}
