/*
 * Tracking names for the main screen's tab switches, banner and contacts entry, each made from the
 * public prefix main.
 */
package com.dradetor.broker.tracking;

public class MainEvents {
	public static final String prefix = "main.";
	/**
	 * Tab switch names, for example main.goto_cargo_list.
	 */
	public static final String gotoCargoList = prefix + "goto_cargo_list";
	public static final String gotoHome = prefix + "goto_home";
	public static final String gotoLookForWork = prefix + "goto_lookForWork";
	public static final String gotoOrderList = prefix + "goto_orderList";
	public static final String gotoMe = prefix + "goto_me";
	public static final String gotoDriverList = prefix + "goto_driver_list"; 
	
	// 首页Banner
	public static final String bannerClick = prefix + "banner_click";
	
	/**
	 * The private prefix keeps the banner detail root out of reach, so callers use only
	 * shareButtonClick.
	 */
	public static final class BannerEvents{
		private static final String bannerDetailPrefix = prefix + "banner_detail";
		public static final String shareButtonClick = bannerDetailPrefix + "share_button_click";
	}

	// 通讯录
	public static final String gotoContacts = prefix + "goto_contacts";

}
