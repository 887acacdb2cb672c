/*
 * Integer error codes plus two message templates, grouped roughly by area. The areas are taken
 * orders, system errors, parameter and state errors, tokens, account and login, quotes, coupons
 * and profile edits. Some values repeat under two names, so a code matches both.
 */
package com.dradetor.framework.constant;

/**
 * 返回错误码
 */
public class ErrorCodes {
    /**
     * 3006, 20001, 3010 and 4005 each report an order already taken by someone else, so handling a
     * lost order means checking all four.
     */
    public static final int ERROR_CODE_3006 = 3006;//订单被其它司机已经抢
    public static final int ERROR_CODE_2010 = 2010;//未实名认证
    public static final int ERROR_CODE_20001 = 20001;//被其他承运商抢单
    public static final int ERROR_CODE_3007 = 3007;//不是合作中货源

    public static final int ERROR_CODE_1 = 1;//系统错误
    public static final int ERROR_CODE_2 = 2;//系统繁忙
    public static final int ERROR_CODE_3 = 3;//未登陆/签名失败
    public static final int ERROR_CODE_4 = 4;//接口不存在
    public static final int ERROR_CODE_5 = 5;//Jdbc update数据异常
    public static final int ERROR_CODE_6 = 6;//Jdbc query数据异常
    public static final int ERROR_CODE_7 = 7;//数据操作发生异常
    public static final int ERROR_CODE_8 = 8;//类型转换异常
    public static final int ERROR_CODE_9 = 9;//用户角色错误
    public static final int ERROR_CODE_10 = 10;//请求方法错误:get/post
    public static final int ERROR_CODE_100 = 100;//请求参数错误
    /**
     * The positional placeholders take the parameter name as {0} and its value as {1}.
     */
    public static final String INVALID_PARAMETER_MESSAGE = "invalid required parameter:{0}={1}";
    public static final int ERROR_CODE_101 = 101;//请求参数缺失
    /**
     * This template takes one placeholder, {0}, the name of the missing parameter.
     */
    public static final String LACK_OF_PARAMETER_MESSAGE = "lack of required parameter: {0}";
    public static final int ERROR_CODE_102 = 102;//当前状态异常
    public static final int ERROR_CODE_103 = 103;//数据处理错误
    public static final int ERROR_CODE_104 = 104;//验证码错误
    public static final int ERROR_CODE_105 = 105;//请求参数null
    public static final int ERROR_CODE_106 = 106;//重复提交
    public static final int ERROR_CODE_107 = 107;//手机号已经存在
    public static final int ERROR_CODE_108 = 108;//系统角色没有权限
    public static final int ERROR_CODE_109 = 109;//加入企业超过司机数量限制
    /**
     * 0 means success, so it is not an error even though it is listed here.
     */
    public static final int ERROR_CODE_0 = 0;//成功
    public static final int ERROR_CODE_110 = 110;//司机被认证过

    public static final int ERROR_CODE_301 = 301;//TOKEN为空
    public static final int ERROR_CODE_302 = 302;//TOKEN错误

    public static final int ERROR_CODE_4005 = 4005;//其他船东已抢单
    public static final int ERROR_CODE_4021 = 4021;//抢单不在报价时间段
    /**
     * Same -1 value as Codes.CODE_MINUS_1.
     */
    public static final int ERROR_CODE_MINUS_1 = -1;

    public static final int ERROR_CODE_1000 = 1000;//该手机号已经存在
    public static final int ERROR_CODE_2000 = 2000;//取流校验错误
    public static final int ERROR_CODE_2001 = 2001;//数据查询错误
    public static final int ERROR_CODE_2002 = 2002;//不允许修改时间
    public static final int ERROR_CODE_2003 = 2003;//该手机号已经注册

    public static final int ERROR_CODE_2004 = 2004;//不允许重复提交
    public static final int ERROR_CODE_2005 = 2005;//不允许重复认证
    public static final int ERROR_CODE_2006 = 2006;//手机号码不存在
    public static final int ERROR_CODE_2007 = 2007;//密码错误
    public static final int ERROR_CODE_2008 = 2008;//未认证
    public static final int ERROR_CODE_2009 = 2009;//未登陆
    public static final int ERROR_CODE_2019 = 2019;//不在报价时间内
    public static final int ERROR_CODE_2020 = 2020;//已经报价抢单
    public static final int ERROR_CODE_2022 = 2022;//没有交易密码
    /**
     * It has the same value as ERROR_CODE_2010 but a different meaning. A reply of 2010 cannot
     * show which meaning applies, and a switch cannot use both names as case labels.
     */
    public static final int ERROR_CODE_2010_ALIAS = 2010;//已被认证/注册用户
    public static final int ERROR_CODE_2025 = 2025;//还没有绑定上微信

    public static final int ERROR_CODE_2023 = 2023;//优惠券领取完
    public static final int ERROR_CODE_2024 = 2024;//优惠券过期

    public static final int ERROR_CODE_3010 = 3010;//抢单已经被其他人抢了
    //修改资料
    public static final int ERROR_CODE_3000 = 3000;//修改头像失败
    /**
     * 3001 and 3003 are success results despite being listed among the error codes.
     */
    public static final int ERROR_CODE_3001 = 3001;//修改头像成功
    public static final int ERROR_CODE_3002 = 3002;//修改个人信息失败
    public static final int ERROR_CODE_3003 = 3003;//修改个人信息成功
    public static final int ERROR_CODE_3004 = 3004;//图片校验失败

}
