/*
 * Lists tracking names for the Home screen, each built by appending a segment to the public prefix
 * Home. They cover the grey and blue buttons, the tab, six launch tiles and the delivery address
 * link.
 */
package com.dradetor.broker.tracking;

public class HomeEvents {
	/**
	 * Public, so other code can build further Home names from it; the trailing dot separates it
	 * from each segment.
	 */
	public static final String prefix = "Home.";
	/*** 首页跳转字段 ***/
	
	
	//灰色按钮
	public static final String gotoIllegalQuery = prefix + "Goto_IllegalQuery"; 
	public static final String gotoCargoList = prefix +"Goto_Cargo_List";
	public static final String gotoGasStation = prefix + "Goto_GasStation";
	public static final String gotoParkingLot = prefix + "Goto_ParkingLot";
	public static final String gotoCarMall = prefix + "Goto_CarMall";
	public static final String gotoLogisticsPark = prefix + "Goto_logistics_park";
	
	// 蓝色按钮
	public static final String gotoFoton = prefix + "Goto_Foton";
	public static final String gotoAllServices = prefix + "Goto_AllServices";
	
	// 标签点击事件
	public static final String tab = prefix + "Tab";
	// 头部的六个启动页
	public static final String gotoDetailsOfTopLeft = prefix + "Goto_DetailsOfTopLeft";
	public static final String gotoDetailsOfTopRight = prefix + "Goto_DetailsOfTopRight";
	public static final String gotoDetailsOfCenterLeft = prefix + "Goto_DetailsOfCenterLeft";
	public static final String gotoDetailsOfCenterRight = prefix + "Goto_DetailsOfCenterRight";
	public static final String gotoDetailsOfBottomLeft = prefix + "Goto_DetailsOfBottomLeft";
	public static final String gotoDetailsOfBottomRight = prefix + "Goto_DetailsOfBottomRight";
	// 点击收货地址跳转
	public static final String gotoReceiveGoodsPage = prefix + "Goto_ReceiveGoodsPage";
}
