/*
 * Builds tracking names for the precise vehicle search, which a user runs either on a map or in a
 * list, all under precision_search_caraction. The map branch splits into all-cars and
 * certified-cars filters, and each filter leads to a car detail page with push-order and call
 * actions. The list branch has the same actions directly and again on its own detail page. Each
 * level defines a private prefix from its parent's, and public names append one segment.
 */
package com.dradetor.broker.tracking;

public final class PrecisionSearchEvents {
	private static final String prefix = "precision_search_caraction.";
	
	public static final String gotoSearchInMap = prefix + "goto_search_in_map";
	
	public static final class SearchInMapEvents{
		private static final String searchInMapPrefix = prefix+"search_in_map.";
		public static final String clickAllCar = searchInMapPrefix+"click_all_car";
		public static final String clickCertifiedCar = searchInMapPrefix + "click_certified_car";
		public static final String clickListButton = searchInMapPrefix + "click_list_button";
		
		
		public static final class AllCarEvents{
			/**
			 * Gives precision_search_caraction.search_in_map.all_car. as the root for the all-cars
			 * names below.
			 */
			private static final String allCarPrefix = searchInMapPrefix + "all_car.";
			public static final String clickCarDetail = allCarPrefix+"click_car_detail";
			public static final class AllCarDetailEvents{
				/**
				 * Detail names under all cars, for example
				 * precision_search_caraction.search_in_map.all_car.car_detail.call_driver.
				 */
				private static final String carDetailPrefix = allCarPrefix + "car_detail.";
				public static final String clickPushOrder = carDetailPrefix+"click_push_order";
				public static final String callDriver = carDetailPrefix+"call_driver";
				public static final String callDriverConnect = carDetailPrefix+"call_driver_connect";
			}
		}
		
		public static final class CertifiedCarEvents{
			private static final String certifiedCarPrefix = searchInMapPrefix + "certified_car.";
			public static final String clickCarDetail = certifiedCarPrefix + "click_car_detail";
			public static final class CertifiedCarDetailEvents{
				private static final String carDetailPrefix = searchInMapPrefix + "car_detail.";
				public static final String clickPushOrder = carDetailPrefix + "click_push_order";
				public static final String callDriver = carDetailPrefix + "call_driver";
				public static final String callDriverConnect = carDetailPrefix+"call_driver_connect";
			}
		}
	}
	
	public static final class SearchInListEvents{
		/**
		 * List-view names such as precision_search_caraction.search_in_list.call_driver sit one
		 * level above the list detail names such as
		 * precision_search_caraction.search_in_list.car_detail.call_driver.
		 */
		private static final String searchInListPrefix = prefix + "search_in_list.";
		public static final String search = searchInListPrefix + "search";
		public static final String pushOrder = searchInListPrefix + "push_order";
		public static final String callDriver = searchInListPrefix + "call_driver";
		public static final String callDriverConnect = searchInListPrefix + "call_driver_connect";
		
		public static final String gotoCarDetail = searchInListPrefix + "goto_car_detail"; 
		public static final class SearchCarDetailEvents{
			private static final String carDetailPrefix = searchInListPrefix + "car_detail.";
			public static final String clickPushOrder = carDetailPrefix+"click_push_order";
			public static final String callDriver = carDetailPrefix+"call_driver";
			public static final String callDriverConnect = carDetailPrefix+"call_driver_connect";
		}
	}
	
}
