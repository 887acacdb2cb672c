/*
 * Defines recharge action keys under a path that begins with "me.". Each nested class adds one
 * segment to its parent's prefix.
 */
package com.dradetor.framework.analytics;

public final class PaymentRechargeActions {
    /**
     * Unlike MyAccountActions, the prefixes here are public. The leading "me." means no key here
     * equals a MyAccountActions.SetUpPaymentPasswordActions key, which begins "MyAccount.".
     */
    public static final String PREFIX = "me.MyAccount.SetUpPaymentPassword.ConfirmPaymentPassword.Recharge.";
    /**
     * 进入输入支付密码
     */
    public static final String GOTO_INPUT_PAYMENT_PASSWORD = PREFIX + "Goto_InputPaymentPassword";

    /**
     * 充值 a) 进入输入支付密码
     */
    public static final class PaymentPasswordActions {
        /**
         * This gives
         * "me.MyAccount.SetUpPaymentPassword.ConfirmPaymentPassword.Recharge.InputPaymentPassword.".
         * WRONG_GOTO_RECHARGE adds "WrongGoto_Recharge" with no dot.
         */
        public static final String PREFIX = PaymentRechargeActions.PREFIX + "InputPaymentPassword.";
        /**
         * 密码正确 a) 进入输入验证码
         */
        public static final String RIGHT_GOTO_INPUT_CAPTCHA = PREFIX + "Right.Goto_InputCaptcha";
        /**
         * 密码错误 a) 返回【充值】
         */
        public static final String WRONG_GOTO_RECHARGE = PREFIX + "WrongGoto_Recharge";
        /**
         * 跳转至我的卡
         */
        public static final String GOTO_MY_CARD = PREFIX + "Goto_MyCard";
        /**
         * 输入银行验证码页 a) 验证码正确 b) 返回【我的账户】
         */
        public static final String CAPTCHA_RIGHT_GOTO_MY_ACCOUNT = PREFIX + "InputCaptcha.Right.Goto_MyAccount";
        /**
         * 输入银行验证码页 a) 验证码错误 b) 重新获取验证码
         */
        public static final String CAPTCHA_WRONG = PREFIX + "InputCaptcha.WrongCaptcha";
        /**
         * 输入银行验证码页 a) 验证码错误 c) 再次进入输入银行卡验证码
         */
        public static final String CAPTCHA_GOTO_INPUT_CAPTCHA = PREFIX + "InputCaptcha.Goto_InputCaptcha";

        /**
         * 我的卡
         */
        public static final class PaymentMyCardActions {
            /**
             * The add-card keys below put "AddCard." inside the key text instead of in a nested
             * prefix. For example, GOTO_BANK_LIST ends in
             * "InputPaymentPassword.MyCard.AddCard.Goto_BankList".
             */
            public static final String PREFIX = PaymentPasswordActions.PREFIX + "MyCard.";
            /**
             * 进入添加银行卡
             */
            public static final String GOTO_ADD_CARD = PREFIX + "Goto_AddCard";
            /**
             * 添加银行卡
             */
            public static final String GOTO_BANK_LIST = PREFIX + "AddCard.Goto_BankList";
            public static final String GOTO_ADD_CARD_INFORMATION = PREFIX + "AddCard.Goto_AddCardInformation";
            /**
             * This key ends in "MyCard.AddCard.AddCardInformation.Right.Goto_BankList".
             */
            public static final String ADD_CARD_INFORMATION_RIGHT_GOTO_BANK_LIST = PREFIX + "AddCard.AddCardInformation.Right.Goto_BankList";

            /**
             * 进入输入支付密码
             */
            public static final String GOTO_INPUT_PAYMENT_PASSWORD = PREFIX + "Goto_InputPaymentPassword";

        }

    }

}
