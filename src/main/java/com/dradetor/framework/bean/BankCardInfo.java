package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * 银行卡信息
 */
public class BankCardInfo implements Serializable {
    /**
     * Serializable, so a whole card can be put into an Intent or Bundle as one extra.
     */
    public long id;//绑定银行卡ID
    public String name;//持卡人姓名
    public String cardNum;//卡号
    public String bankName;//银行名称
    public String bankType;//卡类型
    public int bankTypeCode;//卡类型代码
    public String bankTail;//卡号后四位
    public String bankIcon;//银行图标
    public String validity;//信用卡有效期
    public String safeCode;//信用卡安全码
    public String bankMobile;//银行预留手机号
    public String idCard;//身份证号
    public String password;//支付密码
}
