/*
 * String keys for user actions, among them login, SMS, adding goods, choosing or calling a car,
 * calling a line company or owner, and reading contacts; code that compares them sees only these
 * literal values.
 */
package com.dradetor.framework.codes;

/**
 * 事件名称常量
 */
public class ActionNames {

	public static final String ACTION_LOGIN = "login";

	public static final String ACTION_RESIGN = "resign";

	public static final String ACTION_SMS = "sms";

	public static final String ACTION_ADD_GOODS = "addGoods";

	public static final String ACTION_CHOOSE_CAR = "chooseCar";

	public static final String ACTION_CALL_CAR = "callCar";

	public static final String ACTION_CALL_LINE_COMPANY = "callLineCompany";

	public static final String ACTION_CALL_OWNER = "callOwner";
	/**
	 * 读取通讯录
	 */
	public static final String ACTION_READ_CONTACTS = "readContacts";
}
