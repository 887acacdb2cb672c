package com.dradetor.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dradetor.framework.AppResources;

import java.util.Random;

/**
 * Device helpers: the dialer, the SMS composer, the soft keyboard, and the response bytes hook.
 */
public class DeviceUtils {

    /**
     * The 62 letters and digits that randomString picks from.
     */
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    /**
     * One generator shared by every call of randomString.
     */
    private static final Random random = new Random();

    /**
     * Hook for the reply body of every request. The server answers plain JSON, so the bytes are
     * handed on as they came.
     */
    public static byte[] decryptResponse(byte[] data) {
        // The same array goes back, not a copy, so changing the result changes the input.
        return data;
    }

    /**
     * Letters and digits picked at random, length characters long.
     */
    public static String randomString(int length) {
        // The capacity is length. A negative length makes this constructor throw
        // NegativeArraySizeException, and 0 gives "".
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(62) gives 0 to 61, so each character has the same chance.
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * The system SMS composer with the message filled in and no recipient.
     */
    public static Intent buildSmsIntent(Context context, String message) {
        // "smsto:" without a number leaves the recipient to the user. The composer reads the text
        // from the "sms_body" extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", message);
        return intent;
    }

    private static Intent buildDialIntent(String phone) {
        // The number is appended as is, so a null phone becomes "tel:null".
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
    }

    /**
     * Opens the dialer with the number filled in. Outside an Activity a new task is started.
     */
    public static void dialPhone(Context context, String phone) {
        Intent intent = buildDialIntent(phone);
        // Starting an activity from a context that is not an Activity, such as the application or
        // a service, needs FLAG_ACTIVITY_NEW_TASK, or the system refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Like dialPhone(Context, String), but an Activity gets its onActivityResult with requestCode
     * when the dialer returns.
     */
    public static void dialPhone(Context context, String phone, int requestCode) {
        // Only an Activity can take a result. Other contexts fall back to a plain start, and
        // requestCode is dropped.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(buildDialIntent(phone), requestCode);
        } else {
            dialPhone(context, phone);
        }
    }

    /**
     * The result of the dialer comes back to the fragment's onActivityResult with requestCode.
     */
    public static void dialPhone(Fragment fragment, String phone, int requestCode) {
        fragment.startActivityForResult(buildDialIntent(phone), requestCode);
    }

    /**
     * Dials the customer service line.
     */
    public static void dialHotline(Context context) {
        // The number comes from a string resource, so changing it needs no code change.
        dialPhone(context, context.getString(AppResources.StringIds.free_call_loji_phone));
    }

    /**
     * Hides the soft keyboard of the focused view, or of the window when nothing has focus.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focused = activity.getCurrentFocus();
        // With no focused view, the decor view's token still names the window, so the keyboard can
        // still be hidden.
        hideKeyboard(activity, focused != null ? focused : activity.getWindow().getDecorView());
    }

    public static void hideKeyboard(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 hide the keyboard however it was opened.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the view and opens the soft keyboard for it.
     */
    public static void showKeyboard(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        // Focus comes first because the input method shows only for the view that holds focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is a soft request, and the system may decline it.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
