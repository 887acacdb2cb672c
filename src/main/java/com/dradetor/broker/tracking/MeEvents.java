/*
 * Defines tracking names for the personal Me page and its sub-pages, such as collections, common
 * cities, settings, recommendation and certification. Each nested class holds a private prefix
 * built from the public prefix me. plus its own segment, and its public names append to that, so
 * the class nesting follows the dotted path. Deeper classes reuse a private prefix of an enclosing
 * class, which Java allows because nested classes can read their outer class's private members.
 */
package com.dradetor.broker.tracking;

public final class MeEvents {
	/**
	 * Root me.; the nested prefixes build on it, so changing it renames every event here.
	 */
	public static final String prefix = "me.";

	/**
	 * Entry names for the Me page sections, for example me.goto_myaccount.
	 */
	public static final String gotoMyAccount = prefix + "goto_myaccount";
	public static final String enterMyCertification = prefix + "enter_my_certification";
	public static final String enterCommonCity = prefix + "enter_common_city";
	public static final String enterMyCollection = prefix + "enter_my_collection";
	public static final String enterMyComment = prefix + "enter_my_comment";
	public static final String gotoRecommend = prefix + "goto_recommend";
	public static final String gotoSet = prefix + "goto_set";

	// me page
	public static final String callCustomerService = prefix + "call_customer_service";
	
	public static final String gotoPointsStore = prefix + "goto_points_store";

	/**
	 * Names sent when leaving Me for another main section.
	 */
	public static final String gotoMain = prefix + "goto_main";
	public static final String gotoCargoList = prefix + "goto_cargo_list";

	public static final String gotoOrder = prefix + "goto_order";
	
	public static final String gotoCommonLine = prefix + "goto_CommonLine";
	/** goto auto accessaries mall order list **/
	public static final String gotoAutoAccessariesMallOrderList = prefix + "goto_autoAccessariesMallOrderList";
	
	public static final class CollectionEvents {
		/**
		 * Gives me.collection.collect_me and me.collection.my_collection.
		 */
		private static final String collectionPrefix = prefix + "collection.";
		public static final String collectMe = collectionPrefix + "collect_me";
		public static final String myCollection = collectionPrefix + "my_collection";
	}

	public static final class CommonCityEvents {
		/**
		 * Add and delete names share this root, for example me.common_city.delete_common_city.
		 */
		private static final String commonCityPrefix = prefix + "common_city.";
		public static final String addCommonCity = commonCityPrefix + "add_common_city";
		public static final String deleteCommonCity = commonCityPrefix + "delete_common_city";
	}

	public static final class SettingsEvents {
		/**
		 * Settings actions, from rating to logout and the update check, all sit under me.set.
		 */
		private static final String setPrefix = prefix + "set.";
		public static final String gotoScore = setPrefix + "goto_score";
		public static final String gotoFeedback = setPrefix + "goto_feedback";
		public static final String gotoUserGuide = setPrefix + "goto_user_guide";
		public static final String clickLogout = setPrefix + "click_logout";
		public static final String clickChangePassword = setPrefix + "click_change_password";
		public static final String acceptNewGoodsNotice = setPrefix + "accept_new_goods_notice";
		public static final String applicationUpdate = setPrefix + "application_update";
	}

	public static final class RecommendEvents {
		private static final String recommendPrefix = prefix + "recommend.";
		public static final String gotoRecommendCargo = recommendPrefix + "goto_recommend_cargo";
		public static final String gotoRecommendCargoSecond = recommendPrefix + "goto_recommend_cargo";

		public static final class RecommendCargoEvents {
			/**
			 * Built from the enclosing recommendPrefix, giving me.recommend.recommend_cargo. as
			 * the root of the cargo recommendation flow.
			 */
			private static final String recommendCargoPrefix = recommendPrefix + "recommend_cargo.";
			public static final String clickConfirmRecommend = recommendCargoPrefix + "click_fonfirm_recommend";
			public static final String gotoContactList = recommendCargoPrefix + "goto_contact_list";
			public static final String sendRecommendSms = recommendCargoPrefix + "send_recommend_sms";

			public static final class RecommendCargoContactEvents {
				/**
				 * Has no prefix of its own and appends contact_list.click_confirm directly to the
				 * cargo prefix, giving me.recommend.recommend_cargo.contact_list.click_confirm.
				 */
				public static final String contactListClickConfirm = recommendCargoPrefix + "contact_list.click_confirm";
			}
		}

		public static final class RecommendDriverEvents {
			/**
			 * Mirrors the cargo flow with recommend_driver in place of recommend_cargo, so the two
			 * sets of names differ only in that segment.
			 */
			private static final String recommendDriverPrefix = recommendPrefix + "recommend_driver.";
			public static final String clickConfirmRecommend = recommendDriverPrefix + "click_fonfirm_recommend";
			public static final String gotoContactList = recommendDriverPrefix + "goto_contact_list";
			public static final String sendRecommendSms = recommendDriverPrefix + "send_recommend_sms";

			public static final class RecommendDriverContactEvents {
				public static final String contactListClickConfirm = recommendDriverPrefix + "contact_list.click_confirm";
			}
		}
	}
	
	public static final class MyCertificationEvents{
		/**
		 * Root me.my_certification. for the review entry and submit names below.
		 */
		private static final String myCertificationPrefix = prefix + "my_certification.";
		public static final String realNameReviewClick = myCertificationPrefix + "real_name_review_click.";
		public static final String enterpriseReviewClick = myCertificationPrefix + "enterprise_review_click.";
		
		public static final class RealNameReviewEvents{
			/**
			 * Built straight from the certification prefix, with the rest of the path written out
			 * in one literal rather than through a further prefix.
			 */
			public static final String submitRealNameReview = myCertificationPrefix + "real_name_review.submit_real_name_review.";
		}
		
		public static final class EnterpriseReviewEvents{
			/**
			 * Names in this group mix underscores with dotted capitalised segments, for example
			 * me.my_certification.enterprise_review.DrivingLicense.Click.
			 */
			private static final String enterpriseReviewPrefix = myCertificationPrefix + "enterprise_review.";
			public static final String gotoPlateNumber = enterpriseReviewPrefix + "goto_PlateNumber";
			public static final String drivingLicenseClick = enterpriseReviewPrefix + "DrivingLicense.Click";
			public static final String carPictureClick = enterpriseReviewPrefix + "CarPicture.Click";
			public static final String submitEnterpriseReview = enterpriseReviewPrefix + "submit_enterprise_review";
			
			public static final class PlateNumberEnterpriseReviewEvents{
				/**
				 * Reuses enterpriseReviewPrefix, giving
				 * me.my_certification.enterprise_review.PlateNumber.goto_enterprise_review.
				 */
				public static final String plateNumberGotoEnterpriseReview = enterpriseReviewPrefix + "PlateNumber.goto_enterprise_review";
			}
		}
	}
}
