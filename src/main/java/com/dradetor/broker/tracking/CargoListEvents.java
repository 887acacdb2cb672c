/*
 * Builds the dotted event-name strings used for tracking on the cargo list screen and the pages
 * reached from it, each one starting with cargo_list. The nested classes follow the path a user
 * takes. Every name is formed by appending a segment to the name of the step before it, so a child
 * name contains its parent name as a prefix. All fields are static final strings built from
 * constants, so Java inlines their values into calling code, and a change here needs the callers
 * recompiled too.
 */
package com.dradetor.broker.tracking;

public final class CargoListEvents {
	/**
	 * Shared root for the names in this class; its trailing dot is why the segments appended to it
	 * carry no leading dot.
	 */
	private static final String cargoListPrefix = "cargo_list.";

	/**
	 * Parent for the one-key common-city names below, for example
	 * cargo_list.one_key_common_city_click.
	 */
	public static final String oneKeyCommonCityClick = cargoListPrefix + "one_key_common_city_click";
	public static final class OneKeyCityEvents{
		/**
		 * Its own phoneClick shadows the one in the enclosing class, so the call names nested here
		 * resolve to this longer value.
		 */
		public static final class GoodsDetailEvents{
			/**** goods detail phone button click **/
			public static final String phoneClick = oneKeyCommonCityClick + ".goto_goods_detail.phone_click";
			/**** goods detail phone call button click **/
			public static final class GoodsDetailCallEvents{
				/**
				 * Traced:
				 * cargo_list.one_key_common_city_click.goto_goods_detail.phone_click.free_call_cargo.
				 */
				public static final String freeCallCargo = phoneClick + ".free_call_cargo";
				public static final String callCargo = phoneClick + ".call_cargo";
				public static final String callCargoConnect = phoneClick + ".call_cargo_connect";
			}
		}
		/**
		 * Names nested directly under OneKeyCityEvents use this value rather than the outer
		 * class's top-level phoneClick, because the nearest enclosing declaration wins.
		 */
		public static final String phoneClick = oneKeyCommonCityClick+".phone_click";
		public static final class OneKeyCityCallEvents{
			/**
			 * Gives cargo_list.one_key_common_city_click.phone_click.free_call_cargo.
			 */
			public static final String freeCallCargo = phoneClick + ".free_call_cargo";
			public static final String callCargo = phoneClick + ".call_cargo";
			public static final String callCargoConnect = phoneClick + ".call_cargo_connect";
		}
		public static final String gotoGoodsDetail = oneKeyCommonCityClick+ ".goto_goods_detail";
	}
	
	/**
	 * Only names outside OneKeyCityEvents and its nested classes see this field under the simple
	 * name phoneClick.
	 */
	public static final String phoneClick = cargoListPrefix+"phone_click";
	public static final class CargoListPhoneEvents{
		/**
		 * Gives cargo_list.phone_click.free_call_cargo.
		 */
		public static final String freeCallCargo = phoneClick + ".free_call_cargo";
		public static final String callCargo = phoneClick + ".call_cargo";
		public static final String callCargoConnect = phoneClick + ".call_cargo_connect";
	}
	
	
	public static final String placeTransformation = cargoListPrefix + "place_transformation";
	public static final String gotoCargoListInMap = cargoListPrefix + "goto_cargo_list_in_map";
	/**
	 * Parent name for the customer-service choices below, which append a dotted segment to it.
	 */
	public static final String gotoContactCustomerService = cargoListPrefix + "goto_contactCustomerService";
	
	public static final class CustomerServiceEvents
	{
		public static final String gotoCall = gotoContactCustomerService+ ".goto_call";
		public static final String gotoLojiSecretary = gotoContactCustomerService + ".goto_lojiSecretary";
		public static final String cancel = gotoContactCustomerService + ".cancle";
	}
	
	public static final String grab = cargoListPrefix + "grab";
	/**
	 * Builds its names from grab plus a further segment, so they stay under the cargo_list.grab
	 * branch.
	 */
	public static final class GrabEvents{
		private static final String grabPrefix = grab + "grab.";
		public static final String callCargo = grabPrefix+ "call_cargo" ;
		public static final String callCargoConnect = grabPrefix + "call_cargo_connect";
	}
	
	public static final String grabClick = cargoListPrefix+"grab_click";
	
	public static final String grabbedClick = cargoListPrefix+"grabbed_click";
	
	/**
	 * Parent for the detail-page names. The not-grab and grabbed groups append to it with an
	 * underscore, for example cargo_list.cargo_detail_not_grab.follow, so in the string they are
	 * siblings rather than dotted children.
	 */
	public static final String cargoDetail = cargoListPrefix + "cargo_detail";
	/** phone call click **/
	public static final class CargoDetailPhoneEvents{
		public static final String phoneClick = cargoDetail+".phone_click.";
		public static final class CargoDetailCallEvents{
			public static final String freeCallCargo = phoneClick +".free_call_cargo";
			public static final String callCargo = phoneClick + ".call_cargo";
			public static final String callCargoConnect = phoneClick + ".call_cargo_connect";
		}
	}
	
	public static final class NotGrabDetailEvents{// 未抢货源详情页
		private static final String notGrabPrefix = cargoDetail + "_not_grab.";

		public static final String follow = notGrabPrefix + "follow";
		/** event for click 抢货 button **/
		public static final String grabClick = notGrabPrefix + "grab_click";
		
		public static final class NotGrabGrabEvents{ // 未抢货源抢货
			/**
			 * Nested under the not-grab prefix, so callCargo here is
			 * cargo_list.cargo_detail_not_grab.grab.call_cargo, distinct from the grabbed page's
			 * call name.
			 */
			private static final String grabPrefix = notGrabPrefix+"grab.";
			public static final String callCargo = grabPrefix + "call_cargo";
			public static final String callCargoConnect = grabPrefix + "call_cargo_connect";
		}
	}

	public static final class GrabbedDetailEvents{// 已抢货源详情页
		private static final String grabbedPrefix = cargoDetail + "_grabbed.";
		/**
		 * Gives cargo_list.cargo_detail_grabbed.call_cargo.
		 */
		public static final String callCargo = grabbedPrefix + "call_cargo";
		public static final String callCargoConnect = grabbedPrefix + "call_cargo_connect";
		public static final String follow = grabbedPrefix + "follow";
	}

	public static final class CargoInMapEvents{
		/**
		 * Private, so outside code reaches this branch only through the public names built from
		 * it.
		 */
		private static final String cargoListInMapPrefix = cargoListPrefix + "cargo_list_in_map.";
		public static final String gotoCargoDetail = cargoListInMapPrefix + "goto_cargo_detail.";
		
		public static final class CargoInMapDetailEvents{
			private static final String cargoDetailPrefix = cargoListInMapPrefix + "cargo_detail.";
			public static final String grabClick = cargoDetailPrefix + "grab_click";
			public static final String follow = cargoDetailPrefix + "follow";
			
			/**
			 * The call names nested below append to this phoneClick, the nearest declaration,
			 * giving for example cargo_list.cargo_list_in_map.cargo_detail.phone_click.call_cargo.
			 */
			public static final String phoneClick = cargoDetailPrefix + "phone_click";
			public static final class CargoInMapCallEvents{
				public static final String freeCallCargo = phoneClick + ".free_call_cargo";
				public static final String callCargo = phoneClick + ".call_cargo";
				public static final String callCargoConnect = phoneClick + ".call_cargo_connect";
			}
			
			public static final class CargoInMapGrabEvents{
				/**
				 * Shares cargoDetailPrefix with the phone names, so grab calls read
				 * cargo_list.cargo_list_in_map.cargo_detail.grab.call_cargo.
				 */
				private static final String grabPrefix = cargoDetailPrefix + "grab.";
				public static final String callCargo = grabPrefix + "call_cargo";
				public static final String callCargoConnect = grabPrefix + "call_cargo_connect";
			}
		}
		
	}

	/**
	 * Navigation names sent when leaving the cargo list for another main section.
	 */
	public static final String gotoMain = cargoListPrefix + "goto_main";
	public static final String gotoDeliverOrder = cargoListPrefix + "goto_deliver_order";
	public static final String gotoMe = cargoListPrefix + "goto_me";

}
