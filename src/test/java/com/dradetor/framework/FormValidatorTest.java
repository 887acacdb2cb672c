package com.dradetor.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dradetor.framework.utils.FormValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The form rules the login, register and password screens check before they call the server. */
@RunWith(RobolectricTestRunner.class)
public class FormValidatorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Both the false result and the latest toast are checked, so every refusal must show its
     * message.
     */
    private void refused(boolean result, String toast) {
        assertFalse(result);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneMustBeAMobileNumber() {
        refused(FormValidator.checkPhone(context, ""), "请输入手机号");
        // Seven digits, short of a full mobile number.
        refused(FormValidator.checkPhone(context, "1380000"), "手机号格式错误");
        assertTrue(FormValidator.checkPhone(context, "13800000001"));
    }

    @Test
    public void passwordsTakeSixToSixteenCharacters() {
        refused(FormValidator.checkPassword(context, ""), "请输入密码");
        refused(FormValidator.checkPassword(context, "12345"), "密码为6-16位");
        // Seventeen characters, one over sixteen.
        refused(FormValidator.checkNewPassword(context, "12345678901234567"), "密码为6-16位");
        // A null old password is refused like an empty one.
        refused(FormValidator.checkOldPassword(context, null), "请输入原密码");
        assertTrue(FormValidator.checkPassword(context, "123456"));
    }

    @Test
    public void smsCodeIsFourToSixDigits() {
        refused(FormValidator.checkSmsCode(context, ""), "请输入验证码");
        refused(FormValidator.checkSmsCode(context, "12a4"), "验证码格式错误");
        // A leading zero is kept; the code is four digits, not a number.
        assertTrue(FormValidator.checkSmsCode(context, "0420"));
    }
}
