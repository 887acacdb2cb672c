/*
 * Collects the string identifiers of app events, such as order and goods updates, login state,
 * picture picks, map mode switches and list scrolling, plus a small mutable int holder. Code
 * raising an event and code reacting to it must agree on the value, so reuse the constant instead
 * of retyping the string. The String fields are compile-time constants copied into every class
 * that reads them, so all users need recompiling after a value changes. winTheBidMessage, typed
 * Object, is read at run time instead.
 */
package com.dradetor.broker.constant;

public class BroadcastActions {
	
	/**
	 * 抢单成功
	 */
	public static final String robOrderSuccess = "goods_detail.rob_order.success"; 

	/**
	 * 刷新货源列表
	 */
	public static final String goodsRefreshList = "goods.refresh_list";
	
	/**
	 * 订单状态改变了
	 */
	public static final String orderStatusChange = "order_status.change";

    public static final String newMessage = "messagebox.newMessage";
	
	public static final String newGoodsRemove = "newgoods_remove";
	
	public static final String homeStopListen = "home.stop.listen";

	public static final String HomeCloseDrawer = "home.close.drawer";

	public static final String loginSuccess = "login.success";

	public static final String logoutSuccess = "logout.success";

	public static final String closeGoodsDetail = "close.goods_detail";

	public static final String avatarUploadProgress = "profile.upload.avatar.progress";

    /**
     * 密码两次输入不一致再次输入对话框取消的广播
     */
    public static final String userInput2002InputAgain = "user_input_2002_input_again";
    /**
     * 密码两次输入不一致忘记密码对话框点击事件广播
     */
    public static final String userInput2002ForgetPwd = "user_input_2002_forget_pwd";
    /**
     * 密码错误输入第三次取消的广播
     */
    public static final String userInput2003InputAgain = "user_input_2003_input_again";
    /**
     * 密码错误输入第三次免费注册事件点击广播
     */
    public static final String userInput2003FreeRegister = "user_input_2003_free_register";
    /**
     * 车辆信息--行驶证正面
     */
    public static final String pickDrivingLicensePic = "picke_driving_license_pic";
    /**
     * 车辆信息--行驶证反面
     */
    public static final String pickDrivingLicensePicBack = "pick_driving_license_pic_back";
    /**
     * 车辆信息--营业执照
     */
    public static final String uploadCompanyLicensePic = "upload_company_license_pic";
    /**
     * 车辆信息--道路运输许可证
     */
    public static final String uploadRoadTransportLicensePic = "upload_road_transport_license_pic";
    /**
     * 司机信息--从业资格证
     */
    public static final String pickTravelLicensePic = "picke_travel_license_pic";
    /**
     * 车辆信息--车辆照片
     */
    public static final String pickCarPic = "picke_car_pic";
    /**
     * 发布微贴成功
     */
    public static final String feedPostSuccess = "feed_post_success";

    public static final String feedPostUpdate = "feed_post_update";
    /**
     * 车队认证状态改变
     */
    public static final String authStateChange = "auth_state_change";

    /**
     * 关闭认证页面
     */
    public static final String closeRegisterStepPage = "close.register_step_page";

    /**
     * 合作车队添加、删除路线时刷新
     */
    public static final String myAuthLinesUpdate = "my_auth_lines_update";

    /**
     * 在首页地图的模式中，默认的定位位置修改时刷新起始地址
     */
    public static final String myStartAddressUpdate = "my_start_address_update";


    /**
     * 检查并显示待结算状态（如果有）
     */
    public static final String settleConfirm = "settle_confirm";
    /**
     * Typed Object, so code that needs a String must cast it or call toString.
     */
    public static final Object winTheBidMessage = "win_the_bid_message";

    /**
     * listScrollToTop and listBackToTop hold the same value, so anything matching one also matches
     * events raised under the other.
     */
    public static final String listScrollToTop = "list_back_to_top";
    public static final String listBackToTop = "list_back_to_top";


    /**
     * A mutable box for an int. The public value field can change after construction, so every
     * holder of an instance sees the same current value.
     */
    public static class IntValue{
        public int value;
        public IntValue(int v){
            this.value = v;
        }
    }



    public static final String checkHomePageMapGuide = "check_home_page_display_map_guide";

    public static final String mapModeChangeToMap = "map_mode_activity_mode_change_map";

    public static final String mapModeChangeToList = "map_mode_activity_mode_change_list";

    /**
     * Its value differs from both newGoodsAdd and newGoodsRemove, so matching this one does not
     * catch the other two, and the reverse holds too.
     */
    public static final String newGoodsAddAndRemove = "newgoods.addAndRemove";

    /**
     * 地图模式添加了货源
     */
    public static final String newGoodsAdd = "newgoods.add";

}
