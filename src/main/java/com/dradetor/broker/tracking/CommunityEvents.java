/*
 * Defines the tracking names for the community page's service shortcuts. Most are built on the
 * community. root, plus one nested name for switching to the image view of the car mall.
 */
package com.dradetor.broker.tracking;

public final class CommunityEvents {
	private static final String prefix = "community.";

	/* 桌面 */
	public static final String deskGotoIllegalQuery = "desk.goto_IllegalQuery";// 违章查询
	public static final String illegalQuery = prefix + "illegal_query";// 违章查询
	public static final String gotoFillingStation = prefix + "goto_filling_station";// 加油站
	public static final String gotoBank = prefix + "goto_bank";// 银行
	public static final String gotoCarMall = prefix + "goto_car_mall";
	public static final String gotoCarInsurance = prefix + "goto_car_insurance"; // 保险
	public static final String gotoTireRepair = prefix + "goto_tire_repair"; // 轮胎修补
	public static final String gotoLogisticsPark = prefix + "goto_logistics_park"; // 物流园区
	public static final String gotoRestaurant = prefix + "goto_restaurant"; // 餐饮
	public static final String gotoAutoRepair = prefix + "goto_auto_repair"; // 汽车保养
	public static final String gotoServiceArea = prefix + "goto_service_area"; // 服务区
	public static final String gotoSupermarket = prefix + "goto_supermarket"; // 超市商店
	public static final String gotoCarPark = prefix + "goto_car_park"; // 停车场
	
	public static final class SwitchImageEvents{
		/**
		 * Extends gotoCarMall, giving community.goto_car_mall.switchto_image.
		 */
		public final static String switchToImage = CommunityEvents.gotoCarMall+".switchto_image";
	}
}
