/*
 * Integer business status codes, grouped by area. The areas are receivables and settlement,
 * carrier qualification, circle messages, business-info sync, standard freight rates, top-up, QR
 * driver sign-up, and a few ungrouped values. They are plain int constants rather than an enum, so
 * nothing prevents two names from sharing a value.
 */
package com.dradetor.framework.constant;

/**
 * 业务状态码
 */
public class Codes {

    //应收，实收相关
    public static final int CODE_201 = 201;//应收为0的实收记录
    /**
     * Values in this group are out of numeric order (222 after 226, then 209, 210, 221), so look a
     * code up by its value.
     */
    public static final int CODE_202 = 202;//有未处理完成的应收记录
    public static final int CODE_203 = 203;//无未处理完成的应收记录
    public static final int CODE_204 = 204;//应收已处理完成
    public static final int CODE_213 = 213;//财务结算未发送
    public static final int CODE_214 = 214;//财务结算已发送
    public static final int CODE_215 = 215;//财务结算,还没有响应(卡朋代还)
    public static final int CODE_216 = 216;//财务结算,调度已响应
    public static final int CODE_217 = 217;//财务结算,已申请调度(去响应)
    public static final int CODE_223 = 223;//应发记录关联的调度单
    public static final int CODE_224 = 224;//已提现
    public static final int CODE_225 = 225;//提现处理中
    public static final int CODE_226 = 226;//未提现
    public static final int CODE_222 = 222;//调度单最大金额
    public static final int CODE_209 = 209;//超过二次提现最大金额
    public static final int CODE_210 = 210;//超过第一次提现最大金额
    public static final int CODE_221 = 221;//应收至少是100元


    //承运商资质申请
    public static final int CODE_701 = 701;//已申请过承运商了
    public static final int CODE_702 = 702;//未申请过承运商父级，直接进入新建承运商页面
    public static final int CODE_801 = 801;//只有一个承运商直接跳到该承运商详情
    public static final int CODE_802 = 802;//没有承运商直接跳到新建承运商资质申请页面
    public static final int CODE_803 = 803;//有多个承运商跳转到承运商列表
    public static final int CODE_501 = 501;//认证车辆已上限
    public static final int CODE_601 = 601;//操作成功
    public static final int CODE_303 = 303;//请同时填写手机号和验证码
    //卡朋圈
    public static final int CODE_821 = 821;//卡朋圈有新消息
    /**
     * CODE_1 shares the value 1 with CODE_1_ALT, so a switch over these constants cannot use both
     * names as case labels.
     */
    public static final int CODE_1 = 1;
    /**
     * The 821 to 823 circle codes repeat values in PushPageConstants, so change both classes
     * together.
     */
    public static final int CODE_822 = 822;//卡朋圈新点赞
    public static final int CODE_823 = 823;//卡朋圈@消息

    public static final int CODE_273 = 273;//同步工商信息失败
    public static final int CODE_271 = 271;//默认授权书模板未设置
    public static final int CODE_272 = 272;//无可用资质信息

    //标准运价
    public static final int CODE_274 = 274;//该货主暂时没有标准运价，需要我们手动生成标准运价
    /**
     * Codes 276 to 290 mix rate-table checks (header, body, start place, duplicates, car lengths)
     * with adjustment and arbitration states from 281 up.
     */
    public static final int CODE_276 = 276;//标准运价的表头是否正常
    public static final int CODE_277 = 277;//标准运价的表体是否正常
    public static final int CODE_278 = 278;//标准运价的表体的起始地是否正常
    public static final int CODE_280 = 280;//标准运价的表体,是否有重复值
    public static final int CODE_290 = 290;//标准运价的表体,是否包含标准运价规格中的所有车型长度
    public static final int CODE_281 = 281;//调整后的标准运价未生成
    public static final int CODE_282 = 282;//有新调整的标准运价未处理
    public static final int CODE_283 = 283;//标准运价拒绝
    public static final int CODE_284 = 284;//标准运价拒绝,并申请了仲裁.不能进行调整
    public static final int CODE_285 = 285;//标准运价仲裁完成,但是需要绑定标准运价
    public static final int CODE_286 = 286;//标准运价仲裁完成,却还没有新一次的运价
    public static final int CODE_287 = 287;//标准运价仲裁完成,(云运营同意了),但是需要绑定的标准运价被删除
    public static final int CODE_288 = 288;//标准运价仲裁完成,正常,处于绑定当中.

    //充值结算
    public static final int CODE_602 = 602;
    public static final int CODE_603 = 603;
    public static final int CODE_604 = 604;

    /**
     * CODE_2 to CODE_10 equal the number in their names and have no group label.
     */
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;

    //二维码扫描成为司机
    public static final int CODE_11 = 11;
    /**
     * The QR driver sign-up codes run from CODE_11 to CODE_22, each equal to its suffix. Small
     * values here overlap ErrorCodes numbers with other meanings, so compare a code against the
     * class that matches its source.
     */
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;
    public static final int CODE_15 = 15;
    public static final int CODE_16 = 16;
    public static final int CODE_17 = 17;
    public static final int CODE_18 = 18;
    public static final int CODE_19 = 19;
    public static final int CODE_20 = 20;
    public static final int CODE_21 = 21;
    public static final int CODE_22 = 22;

    public static final int CODE_1_ALT = 1;

    public static final int CODE_MINUS_1 = -1;

    public static final int CODE_99 = 99;
    public static final int CODE_820 = 820;
}
