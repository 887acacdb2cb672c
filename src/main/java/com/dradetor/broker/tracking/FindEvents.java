/*
 * Holds fixed tracking names for the Find screen's header and grid buttons, written as whole
 * literals with no shared prefix constant.
 */
package com.dradetor.broker.tracking;

public final class FindEvents {
	
	// header
	public static final String findGoods = "Find.Goto_FindGoods"; // 找拖车
	public static final String local = "Find.Goto_Local"; // 本地车源
	public static final String illegalCheck = "Find.Goto_IllegalCheck"; // 违章查询
	
	// grid
	public static final String driverSpan = "Find.Goto_DriverSpan"; // 司机跨区精准搜索
	public static final String newsSpan = "Find.Goto_NewsSpan"; // 消息跨区精准搜索
}
