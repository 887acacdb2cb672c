/*
 * Defines tracking names for the waybill screens: entry to current and history orders, the order
 * detail pages reached from them, and the phone call actions on each. Every group that has calls
 * declares its own phoneClick, and a nested class appends free_call_cargo, call_cargo and
 * call_cargo_connect to it. The nearest phoneClick therefore decides which page a call name
 * belongs to.
 */
package com.dradetor.broker.tracking;

public final class WaybillEvents {
	/**
	 * Root waybills.; the trailing dot lets segments be appended without one.
	 */
	private static final String prefix = "waybills.";
	/** 入口：当前开单 */
	public static final String enterCurrentOrder = prefix + "enter_current_order";
	public static final class CurrentOrderEvents{
		/**
		 * Root for the current-order list, waybills.current_order., shared by the detail classes
		 * nested below.
		 */
		private static final String currentOrderPrefix = prefix + "current_order.";
		public static final String gotoNextStep = currentOrderPrefix + "goto_next_step";	//查看运输与收款信息
		
		public static final String phoneClick = currentOrderPrefix + "phone_click";//点击打电话按钮
		public static final class CurrentOrderCallEvents{
			/**
			 * Resolves to the phoneClick of CurrentOrderEvents, giving
			 * waybills.current_order.phone_click.free_call_cargo.
			 */
			public static final String freeCallCargo = phoneClick + ".free_call_cargo";
			public static final String callCargo = phoneClick + ".call_cargo";
			public static final String callCargoConnect = phoneClick + ".call_cargo_connect";
		}

		public static final class DeliveredOrderDetailEvents{
			/**
			 * Detail pages append to the current-order prefix, so follow here is
			 * waybills.current_order.order_detail.follow.
			 */
			private static final String orderDetailPrefix = currentOrderPrefix + "order_detail.";//已确认货源详情页
			public static final String follow = orderDetailPrefix + "follow";	//已确认关注
			
			public static final String phoneClick = orderDetailPrefix + "phone_click";//打电话事件
			public static final class DeliveredCallEvents{
				/**
				 * Uses the detail page's phoneClick, which shadows the list one, so this is
				 * waybills.current_order.order_detail.phone_click.free_call_cargo.
				 */
				public static final String freeCallCargo = phoneClick + ".free_call_cargo";
				public static final String callCargo = phoneClick + ".call_cargo";
				public static final String callCargoConnect = phoneClick + ".call_cargo_connect";
			}
		}
			
		//在途车辆详情中使用phone_click
		public static final String clickDelivering = currentOrderPrefix + "click_delivering"; 
		public static final class DeliveringOrderDetailEvents{
			private static final String orderDetailDeliveringPrefix = currentOrderPrefix + "order_detail_delivering.";// 在途车辆详情
			public static final String follow = orderDetailDeliveringPrefix + "follow";// 加入关注
			
			public static final String phoneClick = orderDetailDeliveringPrefix + "phone_click";//打电话事件
			public static final class DeliveringCallEvents{
				public static final String freeCallCargo = phoneClick + ".free_call_cargo";
				public static final String callCargo = phoneClick + ".call_cargo";
				public static final String callCargoConnect = phoneClick + ".call_cargo_connect";
			}
			
			/**
			 * Has the same final segment as the list-level clickDelivered but sits under the
			 * delivering detail root, so the two names stay distinct:
			 * waybills.current_order.order_detail_delivering.click_delivered versus
			 * waybills.current_order.click_delivered.
			 */
			public static final String clickDelivered = orderDetailDeliveringPrefix + "click_delivered"; // 已送达
		}
		
		public static final String clickDelivered = currentOrderPrefix + "click_delivered"; // 已送达
	}
	
	/** 入口：历史开单 */
	public static final String enterHistoryOrder = "waybills.enter_history_order";
	public static final class HistoryOrderEvents{
		private static final String historyOrderPrefix = prefix + "history_order.";
		
		public static final String phoneClick = historyOrderPrefix + "phone_click";
		public static final String gotoOrderDetail = historyOrderPrefix + "goto_order_detail";
		/**
		 * Calls from the history list, for example waybills.history_order.phone_click.call_cargo;
		 * calls from the history detail page nest below and use order_detail.phone_click instead.
		 */
		public static final class HistoryOrderShortCallEvents{
			public static final String freeCallCargo = phoneClick + ".free_call_cargo";
			public static final String callCargo = phoneClick + ".call_cargo";
			public static final String callCargoConnect = phoneClick + ".call_cargo_connect";
		}
		
		public static final class HistoryOrderDetailEvents{
			private static final String orderDetailPrefix = historyOrderPrefix + "order_detail.";
			public static final String follow = orderDetailPrefix + "follow";
			
			public static final String phoneClick = orderDetailPrefix + "phone_click";
			public static final class HistoryOrderCallEvents{
				public static final String freeCallCargo = phoneClick + ".free_call_cargo";
				public static final String callCargo = phoneClick + ".call_cargo";
				public static final String callCargoConnect = phoneClick + ".call_cargo_connect";
			}
		}
	}

	/**
	 * Navigation names sent when leaving the waybills section, for example waybills.goto_me.
	 */
	public static final String gotoMain = prefix + "goto_main";
	public static final String gotoCargoList = prefix + "goto_cargo_list";
	public static final String gotoMe = prefix + "goto_me";
}
