/*
 * Defines the analytics action keys for the account screens as dotted paths. Each nested class
 * builds its own private PREFIX from its parent's, and that PREFIX hides the outer one inside the
 * class, so every level adds a segment. Fields with the same name in different classes hold
 * different keys. Every key is a compile-time constant, so callers embed its text when they
 * compile.
 */
package com.dradetor.framework.analytics;

/**
 * The private PREFIX fields stay readable from the nested classes because they all share one
 * top-level class.
 */
public class MyAccountActions {
    /**
     * Top-level keys read, for example, GOTO_MY_CARD = "MyAccount.Goto_MyCard".
     */
    private static final String PREFIX = "MyAccount.";
    /** 进入我的卡 */
    public static final String GOTO_MY_CARD = PREFIX + "Goto_MyCard";
    /** 进入充值 */
    public static final String GOTO_RECHARGE = PREFIX + "Goto_Recharge";
    /** 进入设置支付密码 */
    public static final String GOTO_SET_UP_PAYMENT_PASSWORD = PREFIX + "Goto_SetUpPaymentPassword";

    /**
     * 我的卡(MyCard)
     */
    public static final class MyCardActions {
        /**
         * No dot follows MyCard, so keys join directly: GOTO_ADD_CARD is
         * "MyAccount.MyCardGoto_AddCard". The child prefixes below also start from
         * "MyAccount.MyCard".
         */
        private static final String PREFIX = MyAccountActions.PREFIX + "MyCard";
        /** 进入添加银行卡 */
        public static final String GOTO_ADD_CARD = PREFIX + "Goto_AddCard";
        /** 进入设置支付密码 */
        public static final String GOTO_SET_UP_PAYMENT_PASSWORD = PREFIX + "Goto_SetUpPaymentPassword";
        /** 进入输入支付密码 */
        public static final String GOTO_INPUT_PAYMENT_PASSWORD = PREFIX + "Goto_InputPaymentPassword";

        /**
         * 进入输入支付密码
         */
        public static final class MyCardInputPasswordActions {
            /**
             * This gives "MyAccount.MyCardInputPaymentPassword.", so RIGHT_GOTO_MY_CARD is
             * "MyAccount.MyCardInputPaymentPassword.Right.Goto_MyCard".
             */
            private static final String PREFIX = MyCardActions.PREFIX + "InputPaymentPassword.";
            /**
             * 密码正确 a) 返回【我的卡】
             */
            public static final String RIGHT_GOTO_MY_CARD = PREFIX + "Right.Goto_MyCard";
            /**
             * 密码错误 a) 返回【我的卡】
             */
            public static final String WRONG_GOTO_MY_CARD = PREFIX + "Wrong.Goto_MyCard";

        }

        /**
         * 设置支付密码
         */
        public static final class MyCardSetUpPasswordActions {
            /**
             * This gives "MyAccount.MyCardSetUpPaymentPassword.", so CONFIRM_GOTO_MY_CARD is
             * "MyAccount.MyCardSetUpPaymentPassword.ConfirmPaymentPassword.Goto_MyCard".
             */
            private static final String PREFIX = MyCardActions.PREFIX + "SetUpPaymentPassword.";
            /**
             * 进入确认支付密码
             */
            public static final String GOTO_CONFIRM_PAYMENT_PASSWORD = PREFIX + "Goto_ConfirmPaymentPassword";
            /**
             * 确认支付密码 a) 返回【我的卡】
             */
            public static final String CONFIRM_GOTO_MY_CARD = PREFIX + "ConfirmPaymentPassword.Goto_MyCard";
            /**
             * 确认支付密码 a) 重新设置支付密码
             */
            public static final String CONFIRM_GOTO_SET_UP_PAYMENT_PASSWORD = PREFIX + "ConfirmPaymentPassword.Goto_SetUpPaymentPassword";
        }

        /**
         * 添加银行卡
         */
        public static final class MyCardAddCardActions {
            /**
             * This gives "MyAccount.MyCardAddCard.", so GOTO_BANK_LIST is
             * "MyAccount.MyCardAddCard.Goto_BankList". It differs from the bank-list keys under
             * the recharge and set-up paths.
             */
            private static final String PREFIX = MyCardActions.PREFIX + "AddCard.";
            /**
             * 进入银行列表
             */
            public static final String GOTO_BANK_LIST = PREFIX + "Goto_BankList";
            /**
             * 进入添加银行卡信息
             */
            public static final String GOTO_ADD_CARD_INFORMATION = PREFIX + "Goto_AddCardInformation";
            /**
             * 添加银行卡信息页 a) 返回【我的卡】
             */
            public static final String ADD_CARD_INFORMATION_GOTO_MY_CARD = PREFIX + "AddCardInformation.Goto_MyCard";
        }

    }

    /** 充值 */
    public static final class RechargeActions {
        /**
         * This gives "MyAccount.Recharge.", so this class's GOTO_ADD_CARD is
         * "MyAccount.Recharge.Goto_AddCard", not the MyCard key of the same name.
         */
        private static final String PREFIX = MyAccountActions.PREFIX + "Recharge.";
        /** 进入输入支付密码 */
        public static final String GOTO_INPUT_PAYMENT_PASSWORD = PREFIX + "Goto_InputPaymentPassword";
        /** 进入添加银行卡 */
        public static final String GOTO_ADD_CARD = PREFIX + "Goto_AddCard";

        /**
         * 添加银行卡
         */
        public static final class RechargeAddCardActions {
            /**
             * No dot follows AddCard, so GOTO_BANK_LIST is
             * "MyAccount.Recharge.AddCardGoto_BankList". GOTO_INPUT_CAPTCHA is
             * "MyAccount.Recharge.AddCardAddCardInformation.Goto_InputCaptcha".
             */
            private static final String PREFIX = RechargeActions.PREFIX + "AddCard";
            /**
             * 进入银行列表
             */
            public static final String GOTO_BANK_LIST = PREFIX + "Goto_BankList";
            /** 进入添加银行卡信息 */
            public static final String GOTO_ADD_CARD_INFORMATION = PREFIX + "Goto_AddCardInformation";
            /**
             * 添加银行卡信息页 a) 进入输入银行卡验证码
             */
            public static final String GOTO_INPUT_CAPTCHA = PREFIX + "AddCardInformation.Goto_InputCaptcha";
            /**
             * 添加银行卡信息页 a)
             * 验证码正确 b) 返回【我的账户】
             */
            public static final String CAPTCHA_RIGHT_GOTO_MY_ACCOUNT = PREFIX + "AddCardInformation.InputCaptcha.Right.Goto_MyAccount";
            /**
             * 添加银行卡信息页 a)
             * 验证码错误 b) 重新获取验证码
             */
            public static final String CAPTCHA_WRONG = PREFIX + "AddCardInformation.InputCaptcha.WrongCaptcha";
            /**
             * 添加银行卡信息页 a)
             * 验证码错误 c) 再次进入输入银行卡验证码
             */
            public static final String CAPTCHA_GOTO_INPUT_CAPTCHA = PREFIX + "AddCardInformation.InputCaptcha.Goto_InputCaptcha";
        }

        /**
         * 充值 a) 进入输入支付密码
         */
        public static final class RechargeInputPasswordActions {
            /**
             * This gives "MyAccount.Recharge.InputPaymentPassword.", so WRONG_GOTO_RECHARGE is
             * "MyAccount.Recharge.InputPaymentPassword.Wrong.Goto_Recharge". The captcha keys here
             * sit under InputCaptcha, not AddCardInformation.
             */
            private static final String PREFIX = RechargeActions.PREFIX + "InputPaymentPassword.";
            /**
             * 密码正确 a) 进入输入验证码
             */
            public static final String RIGHT_GOTO_INPUT_CAPTCHA = PREFIX + "Right.Goto_InputCaptcha";
            /**
             * 密码错误 a) 返回【充值】
             */
            public static final String WRONG_GOTO_RECHARGE = PREFIX + "Wrong.Goto_Recharge";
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
            public static final class RechargeMyCardActions {
                /**
                 * No dot follows MyCard, so GOTO_ADD_CARD is
                 * "MyAccount.Recharge.InputPaymentPassword.MyCardGoto_AddCard".
                 */
                private static final String PREFIX = RechargeInputPasswordActions.PREFIX + "MyCard";
                /**
                 * 进入添加银行卡
                 */
                public static final String GOTO_ADD_CARD = PREFIX + "Goto_AddCard";
                /**
                 * 进入输入支付密码
                 */
                public static final String GOTO_INPUT_PAYMENT_PASSWORD = PREFIX + "Goto_InputPaymentPassword";

                /**
                 * 添加银行卡
                 */
                public static final class RechargeMyCardAddCardActions {
                    /**
                     * This gives "MyAccount.Recharge.InputPaymentPassword.MyCardAddCard.", so
                     * RIGHT_GOTO_MY_CARD is
                     * "MyAccount.Recharge.InputPaymentPassword.MyCardAddCard.Right.Goto_MyCard".
                     */
                    private static final String PREFIX = RechargeMyCardActions.PREFIX + "AddCard.";
                    /**
                     * 进入银行列表
                     */
                    public static final String GOTO_BANK_LIST = PREFIX + "Goto_BankList";
                    /**
                     * 进入添加银行卡信息
                     */
                    public static final String GOTO_ADD_CARD_INFORMATION = PREFIX + "Goto_AddCardInformation";
                    /**
                     * 添加银行卡 a) 正确 b) 返回【我的卡】
                     */
                    public static final String RIGHT_GOTO_MY_CARD = PREFIX + "Right.Goto_MyCard";
                }

            }
        }

    }

    /**
     * 设置支付密码
     */
    public static final class SetUpPaymentPasswordActions {
        /**
         * This gives "MyAccount.SetUpPaymentPassword.", so GOTO_RECHARGE is
         * "MyAccount.SetUpPaymentPassword.ConfirmPaymentPassword.Goto_Recharge". GOTO_ADD_CARD
         * goes one level deeper through Recharge.
         */
        private static final String PREFIX = MyAccountActions.PREFIX + "SetUpPaymentPassword.";
        /**
         * 进入确认支付密码
         */
        public static final String GOTO_CONFIRM_PAYMENT_PASSWORD = PREFIX + "Goto_ConfirmPaymentPassword";
        /**
         * 确认支付密码 a) 返回【充值】
         */
        public static final String GOTO_RECHARGE = PREFIX + "ConfirmPaymentPassword.Goto_Recharge";
        /**
         * 确认支付密码后充值 a) 进入添加银行卡
         */
        public static final String GOTO_ADD_CARD = PREFIX + "ConfirmPaymentPassword.Recharge.Goto_AddCard";
        /**
         * 确认支付密码 a) 重新设置支付密码
         */
        public static final String GOTO_SET_UP_PAYMENT_PASSWORD = PREFIX + "ConfirmPaymentPassword.Goto_SetUpPaymentPassword";

        /**
         * 添加银行卡
         */
        public static final class SetUpAddCardActions {
            /**
             * This prefix repeats the path of GOTO_ADD_CARD above, so GOTO_BANK_LIST is
             * "MyAccount.SetUpPaymentPassword.ConfirmPaymentPassword.Recharge.AddCard.Goto_BankList".
             * A change to one path needs the same change in the other.
             */
            private static final String PREFIX = SetUpPaymentPasswordActions.PREFIX + "ConfirmPaymentPassword.Recharge.AddCard.";
            /**
             * 进入银行列表
             */
            public static final String GOTO_BANK_LIST = PREFIX + "Goto_BankList";
            /**
             * 进入添加银行卡信息
             */
            public static final String GOTO_ADD_CARD_INFORMATION = PREFIX + "Goto_AddCardInformation";
            /**
             * 添加银行卡信息页 a) 进入输入银行卡验证码
             */
            public static final String GOTO_INPUT_CAPTCHA = PREFIX + "AddCardInformation.Goto_InputCaptcha";
            /**
             * 添加银行卡信息页
             * a) 验证码正确 b) 返回【我的账户】
             */
            public static final String CAPTCHA_RIGHT_GOTO_MY_ACCOUNT = PREFIX + "AddCardInformation.InputCaptcha.Right.Goto_MyAccount";
            /**
             * 添加银行卡信息页
             * a) 验证码错误 b) 重新获取验证码
             */
            public static final String CAPTCHA_WRONG = PREFIX + "AddCardInformation.InputCaptcha.WrongCaptcha";
            /**
             * 添加银行卡信息页
             * a) 验证码错误 c) 再次进入输入银行卡验证码
             */
            public static final String CAPTCHA_GOTO_INPUT_CAPTCHA = PREFIX + "AddCardInformation.InputCaptcha.Goto_InputCaptcha";
        }
    }

}
