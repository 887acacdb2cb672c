package com.dradetor.framework.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 订单实体类
 */

public class Order implements Serializable {
    /**
     * These are non-final statics; ORDER_PAY_FINISHED and ORDER_PAY_TYPE_NOW share the value 1 but
     * apply to different fields.
     */
    public static int ORDER_PAY_FINISHED = 1;//订单运费支付状态
    public static int ORDER_PAY_TYPE_NOW = 1;//立即支付
    public static int ORDER_PAY_TYPE_BY_ARRIVAL = 2;//到付
    public static int ORDER_PAY_TYPE_BY_MONTH = 3;//月结


    public long robOrderId;// 抢单ID,当前登录司机的抢单ID
    public long id;//订单ID
    public long owner_id;//货主ID
    public long driverId;//司机ID
    public String simpleStartAddress;//起点
    public String simpleEndAddress;//终点
    public String startPoiAddress;//起始经纬度
    public String endPoiAddress;//终点经纬度
    public String title;//订单标题
    public String orderId;//订单编号
    public String type;//订单类型
    public long publishTime;//发布时间
    public String price;//价格
    public String moneyLabel;//价格类型
    public long deadTime;   //报价截止时间
    public int orderType;//订单类型 0都可以 1专属 2车队
    public String ipAddress;//发布地点IP
    public String startContactName;//起点联系人姓名
    public String startContactPhone;//起点联系人号码
    public String endContactPhone;//终点联系人号码
    public String endContactName;//终点联系人姓名
    public String ownerImg; //货主头像
    public String ownerImgSmall; //货主缩略图
    public String ownerName;//货主名字
    public String img;//抢单司机头像
    public String imgSmall;//抢单司机缩略图
    public int status;//订单状态
    public String statusTxt;//订单状态描述
    public boolean isRob;//是否已经抢过
    public int robPriceTime;//剩余报价时间
    public int robTime;//请求剩余报价时间时,服务器响应时间
    public boolean isBigCustomer;//是否大客户
    public String expectCarType;//车型
    public int expectCarTypeUnit;//车型单位
    public String expectCarLengthStr;//车长(eg:4.2米以下)
    public int expectCarLengthUnit;//车长单位
    public String expectCarLength;//车长
    public int typeUnit;//车型
    public long createTime;//订单创建时间
    public long updateTime;//订单更新时间
    public String goodsName;//货物名称
    public String weight;//货件重量(货物数量 或者 货物重量)
    public String volume;//货件体积(温度 或者 货物体积)
    public String remark;//货件描述： 紧急 停运 特殊
    public String volumeStr;//温度
    public int goodsProperty;//货物属性
    public String packType;//装/卸货方式
    public double payPrice; //实际运费
    public List<String> remarkTagArr;//备注标签数组
    public long brokerBidTime; //承运商抢单时间
    public long brokerOfferTime; //承运商报价时间
    public String brokerName; //承运商名字
    public String brokerPhone; //承运商电话
    public long brokerConfirmTime; // 承运商确认时间
    public String ownerHeadImg;  //货主头像
    public long ownerId;//货主id
    public boolean licenseAuth;
    public String license;
    public boolean drivingLicenseAuth;
    public boolean vehicleAuth;
    public boolean realNameAuth;
    public boolean ownerRealNameAuth;
    public boolean ownerIsHonest;
    public String driverHeadImg;//司机头像
    public String driverName;//司机姓名
    public String driverPhone;//司机电话
    public long driverOfferTime;//司机报价时间
    public long ownerConfirmOfferTime;//货主确认时间
    public long pickConfirmTime;//货主支付押金确认司机提货时间
    public double robPrice;//司机抢单价格
    public long signTime;//签收时间，确认到货时间
    /**
     * couponPrice, leftSettleMoney and deposit are boxed Doubles, so they may be null when the
     * server omits them; unboxing a null throws.
     */
    public Double couponPrice;//订单使用的优惠券面值
    public double costCount;  //运费总计
    public double receiptCost;  //网货承运费
    public Double leftSettleMoney;  //剩余结款金额
    public double currentRobPrice;  //当前抢单价格
    public boolean redPaperFlag;//是否包含货款，如果有红包标记，此标记true
    public double redPaperMoney;//货款
    public int evaluateBroker;    //1:已经评价 0:还没有评价
    public String goodsDescribe;
    public String receiptRequirements; //回单
    public float longitude;     //发布地经度
    public float latitude;   //发布地纬度
    public double startLongitude;//起点经度
    public double startLatitude;//起点纬度
    public double endLongitude;//终点经度
    public double endLatitude;//终点纬度
    public String startCityName;//起点城市名称
    public String endCityName;//终点城市名称
    public Poi startPoi;//起点
    public Poi endPoi;//终点
    public Poi[] positionTrackList;//轨迹点列表
    public OrderTrack[] statusTrackList;//状态轨迹点列表
    public boolean isHonest;// 是否是诚信企业
    public boolean isFollow;// 是否已关注
    public long systemTime;
    public int complaintStatus;//投诉状态
    public int complaintTimes;//投诉次数
    public int isOpen;// 是否允许评论
    public Double deposit;//账户余额支付 金额
    public int priceRanking;//报价排行

    public boolean isEvaluation;
    public String phone;// 货主手机号
    public Owner owner;//货主信息

    /**
     * The payment codes are strings here; PayStatusInfo uses different channel codes for its own
     * values.
     */
    public String payType;//支付方式 101 网银支付 201 微信支付 301 余额支付
    public int insuranceStatus;//保险购买情况 0 未购买 1 已经购买
    public String lojiNotice;//服务异常投诉电话
    public long elapseTime;
    public String dealRemark;//交易信息
    public boolean ownerCompanyAuth;
    public String loadExtPhone;
    public String unloadExtPhone;
    public int goodsNumber;
    public int payStatus;//运费支付状态

    public String openReceipt;//开回单
    public long paymentTermDate;//账期
    public String paymentTermTxt;//账期
    public int pushCount;
    public int pushTimes;
    public String userCarTypeDesc;//用车类型描述
    public boolean openReceiptValue;//后台是否返回开回单
    public boolean editable;
    public String mileage;//里程
    /**
     * The JSON names are crossed on purpose: the JSON key "deliverPhone" fills receivingPhone and
     * "receivingPhone" fills deliverPhone.
     */
    @SerializedName("deliverPhone")
    public String receivingPhone;//接货联系人号码
    @SerializedName("receivingPhone")
    public String deliverPhone;//接货联系人号码
    public String voiceRemark;
    public String openInvoice;//开发票
    public String useCarType;//车辆类型：0平板、1高栏、…
    public String minRobPrice;//最低报价
    public String imgName;
    public String deliveryName;
    public long arriveTime;//到达时间
    public long checkTime;//审核时间
    public long sendTime;
    public long sendEndTime;
    public long robOrderTime;//抢单时间
    public String ownerCompanyName;//代表货主的企业名称
    public int robCount;//已抢单次数
    public int subStatus;//子状态

    public double settleMoney;//可结款金额
    public String settleDate;//可结款时间
    public String settleType;//结款方式
    public int isSettle; //前端判断是否属于可结款

    public boolean canReRobOrder;//是否可以再次抢货源
    public OrderInsurance orderInsurance;
    public boolean settleApplyEnabled;//是否可申请结款

    public boolean isAppoint;

    /**
     * The only purchased state is 1; any other value counts as not purchased.
     */
    public boolean isBuyLojiInsurance() {
        return insuranceStatus == 1;
    }

    /**
     * Reads robPriceTimeResult, not robPriceTime; 0 means valid, so an absent field, which
     * defaults to 0, also reads as valid.
     */
    public boolean isRobPriceValid() {
        return robPriceTimeResult == 0;
    }

    /**
     * Joins the tags with single spaces; for example ["急","冷链"] gives "急 冷链". A null or empty list
     * gives "".
     */
    public String getRemarkTagsString() {
        String qualifier = "";
        if (remarkTagArr == null || remarkTagArr.size() == 0) {
            return qualifier;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(remarkTagArr.get(0));
        // Starting at index 1 means a single tag produces no separator at all.
        for (int i = 1; i < remarkTagArr.size(); i++) {
            sb.append(" ");
            sb.append(remarkTagArr.get(i));
        }
        qualifier = sb.toString();
        return qualifier;
    }
    public String startAddress;//起点
    public String endAddress;//终点
    public String detailStartAddress;//起点详细地址
    /**
     * 0 means no payment method was chosen; 1 to 3 line up with the ORDER_PAY_TYPE_* constants.
     */
    public int payTypeValue; //0代表没有选付款方式,1,2,3分别代表对应的付款方式
    public int robPriceTimeResult;    //报价是否有效 0: 有效 1: 无效
    public String detailEndAddress;
}
