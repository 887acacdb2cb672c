/*
 * Starts ShareEntryActivity with a ShareBundle and optional flags, and offers helpers used around
 * sharing: thumbnail scaling, share text and JSON building, and persistence of a Weibo OAuth token
 * and of the last ShareInfo. Each start method fills a new ShareBundle, puts it under the
 * "key_share_bundle" extra, adds any flag extras, starts the activity and turns off the transition
 * animation. Token and ShareInfo values live in the preferences returned by ConfigStore and are
 * written with commit, so they are stored when the call returns; a load after a clear finds empty
 * values.
 */
package com.dradetor.framework.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.dradetor.framework.bean.Order;
import com.dradetor.framework.utils.ConfigStore;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareUtils {

	// weibo
	public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
	public static final String WEIBO_REDIRECT_URL = "http://www.shareapp.example";
	public static final String WEIBO_SCOPE = "";

	// tencent
	public static final String TENCENT_APP_ID = "YOUR_TENCENT_APP_ID";
	public static final String TENCENT_REDIRECT_URL = "http://www.shareapp.example";
	public static final String TENCENT_SCOPE = "";

	// renren
	public static final String RENREN_APP_ID = "YOUR_RENREN_APP_ID";
	public static final String RENREN_REDIRECT_URL = "http://www.shareapp.example/";
	public static final String RENREN_SCOPE = "";

	// wechat
	public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String WECHAT_APP_ID_ALT = "YOUR_WECHAT_APP_ID_ALT";
	public static final String WECHAT_APP_ID_SECOND = "YOUR_WECHAT_APP_ID_SECOND";

	public static final String EXTRA_CONTENT = "content";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_DESCRIPTION = "description";
	public static final String EXTRA_WEB_URL = "webUrl";
	public static final String EXTRA_THUMB_URL = "thumbUrl";
	public static final String EXTRA_SHARE_FLAG = "shareFlag";

	/**
	 * Preference keys used by saveShareInfo and loadShareInfo; the web-url key holds the
	 * ShareInfo's shareId.
	 */
	public static final String PREF_KEY_SHARE_TYPE = "spf_share_key_type";
	public static final String PREF_KEY_SHARE_WEB_URL = "spf_share_key_weburl";
	public static final String PREF_KEY_SHARE_URL = "spf_share_key_shareurl";

	public static void init() {
	}

	/**
	 * Plain share start: only the bundle extra is set, so ShareEntryActivity sees none of the flag
	 * extras used by the variants below.
	 */
	public static void startShare(Activity activity, String shareId, String shareTag, String shareTitle,
								  String shareDescription, String shareUrl, String shareImageUrl) {
		Intent intent = new Intent(activity, ShareEntryActivity.class);
		ShareBundle shareBundle = new ShareBundle();
		shareBundle.shareId = shareId;
		shareBundle.shareTag = shareTag;
		shareBundle.shareTitle = shareTitle;
		shareBundle.shareDescription = shareDescription;
		shareBundle.shareUrl = shareUrl;
		shareBundle.shareImageUrl = shareImageUrl;
		intent.putExtra("key_share_bundle", shareBundle);

		activity.startActivity(intent);
		// Passing 0 for both animations makes the new activity appear without a transition.
		activity.overridePendingTransition(0, 0);
	}

	/**
	 * Same as startShare plus the boolean "is_show_sms" extra.
	 */
	public static void startShareWithSms(Activity activity, String shareId, String shareTag, String shareTitle,
										 String shareDescription, String shareUrl, String shareImageUrl, boolean isShowSendSms) {
		Intent intent = new Intent(activity, ShareEntryActivity.class);
		ShareBundle shareBundle = new ShareBundle();
		shareBundle.shareId = shareId;
		shareBundle.shareTag = shareTag;
		shareBundle.shareTitle = shareTitle;
		shareBundle.shareDescription = shareDescription;
		shareBundle.shareUrl = shareUrl;
		shareBundle.shareImageUrl = shareImageUrl;
		intent.putExtra("key_share_bundle", shareBundle);
		intent.putExtra("is_show_sms", isShowSendSms);

		activity.startActivity(intent);
		activity.overridePendingTransition(0, 0);
	}

	/**
	 * Same as startShare plus the boolean "isShareToWeiXinFriends" extra.
	 */
	public static void startShareToWeixinFriends(Activity activity, String shareId, String shareTag, String shareTitle,
												 String shareDescription, String shareUrl, String shareImageUrl,
												 boolean isShareToWeiXinFriends) {
		Intent intent = new Intent(activity, ShareEntryActivity.class);
		ShareBundle shareBundle = new ShareBundle();
		shareBundle.shareId = shareId;
		shareBundle.shareTag = shareTag;
		shareBundle.shareTitle = shareTitle;
		shareBundle.shareDescription = shareDescription;
		shareBundle.shareUrl = shareUrl;
		shareBundle.shareImageUrl = shareImageUrl;
		intent.putExtra("key_share_bundle", shareBundle);
		intent.putExtra("isShareToWeiXinFriends", isShareToWeiXinFriends);

		activity.startActivity(intent);
		activity.overridePendingTransition(0, 0);
	}

	/**
	 * Also stores the order in the bundle, forces "is_show_sms" to false, sets
	 * "is_show_my_drivers" to true and passes CarrierId under "ordIdMyDrivers".
	 */
	public static void startShareWithDrivers(Activity activity, String shareId, String shareTag, String shareTitle,
											 String shareDescription, String shareUrl, String shareImageUrl, Order shareOrder, String CarrierId) {
		Intent intent = new Intent(activity, ShareEntryActivity.class);
		ShareBundle shareBundle = new ShareBundle();
		shareBundle.shareId = shareId;
		shareBundle.shareTag = shareTag;
		shareBundle.shareTitle = shareTitle;
		shareBundle.shareDescription = shareDescription;
		shareBundle.shareUrl = shareUrl;
		shareBundle.shareImageUrl = shareImageUrl;
		shareBundle.shareOrder = shareOrder;
		intent.putExtra("key_share_bundle", shareBundle);
		intent.putExtra("is_show_sms", false);
		intent.putExtra("is_show_my_drivers", true);
		intent.putExtra("ordIdMyDrivers", CarrierId);
		activity.startActivity(intent);
		activity.overridePendingTransition(0, 0);
	}

	/**
	 * Forwards a caller-built bundle as is; a null bundle starts nothing.
	 */
	public static void startShareBundle(Activity activity, ShareBundle shareBundle) {
		if(shareBundle != null) {
			Intent intent = new Intent(activity, ShareEntryActivity.class);
			intent.putExtra("key_share_bundle", shareBundle);
			activity.startActivity(intent);
			activity.overridePendingTransition(0, 0);
		}
	}

	/**
	 * Shrinks a bitmap so neither side exceeds 300 pixels, keeping the aspect ratio by using the
	 * smaller of the two scale factors. Example: 600x400 gives sx 0.5 and sy 0.75, so scale 0.5
	 * and a 300x200 result. A bitmap already within 300x300 is returned as the same instance, not
	 * a copy; src must not be null.
	 */
	public static Bitmap scaleBitmap(Bitmap src) {
		Bitmap ret = src;
		int bWidth = src.getWidth();
		int bHeight = src.getHeight();
		int maxLength = 300;

		if (bHeight > maxLength || bWidth > maxLength) {
			float sx = (float) maxLength / bWidth;
			float sy = (float) maxLength / bHeight;
			float scale = Math.min(sx, sy);
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			// The last argument enables bilinear filtering for the scaled copy.
			ret = Bitmap.createBitmap(src, 0, 0, bWidth, bHeight, matrix, true);
		}

		return ret;
	}

	/**
	 * Joins the quoted title, the description and optionally the share URL with single spaces,
	 * skipping empty parts. Example: title A, description B and URL u with includeShareUrl give
	 * “A” B u. With no title the result starts with a space; a null bundle gives an empty string.
	 */
	public static String buildShareText(ShareBundle shareBundle, boolean includeShareUrl) {
		StringBuilder text = new StringBuilder();
		if (shareBundle != null) {
			if (!TextUtils.isEmpty(shareBundle.shareTitle)) {
				text.append("“" + shareBundle.shareTitle + "”");
			}
			if (!TextUtils.isEmpty(shareBundle.shareDescription)) {
				text.append(" ");
				text.append(shareBundle.shareDescription);
			}
			if (includeShareUrl && !TextUtils.isEmpty(shareBundle.shareUrl)) {
				text.append(" ");
				text.append(shareBundle.shareUrl);
			}
		}

		return text.toString();
	}

	/**
	 * Returns a two-key JSON string; null or empty arguments become empty strings. The shareId is
	 * written under the "webUrl" key, the same naming saveShareInfo uses for its preference key.
	 */
	public static String buildShareJson(String shareId, String shareUrl) {
		JSONObject json = new JSONObject();
		try {
			json.put("webUrl", TextUtils.isEmpty(shareId) ? "" : shareId);
			json.put("shareUrl", TextUtils.isEmpty(shareUrl) ? "" : shareUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * A null bundle yields the JSON for two empty values.
	 */
	public static String buildShareJsonFromBundle(ShareBundle bundle) {
		if (bundle != null) {
			return ShareUtils.buildShareJson(bundle.shareId, bundle.shareUrl);
		}
		return buildShareJson("", "");
	}

	/**
	 * Stores uid, access token and expiry time; a null context or token writes nothing.
	 */
	public static void saveWeiboToken(Context context, Oauth2AccessToken token) {
		if (context != null && token != null) {
			SharedPreferences.Editor editor = ConfigStore.getInstance(context).getPreferences().edit();
			editor.putString("uid", token.getUid());
			editor.putString("access_token", token.getToken());
			editor.putLong("expires_in", token.getExpiresTime());
			editor.commit();
		}
	}

	/**
	 * Returns null when the context is null or when both stored uid and token are empty, as after
	 * clearWeiboToken; otherwise builds a token from the stored values, with expiry 0 if none was
	 * saved.
	 */
	public static Oauth2AccessToken loadWeiboToken(Context context) {
		Oauth2AccessToken ret = null;
		if (context != null) {
			ret = new Oauth2AccessToken();
			SharedPreferences share = ConfigStore.getInstance(context).getPreferences();
			String uid = share.getString("uid", "");
			String accessToken = share.getString("access_token", "");
			if (!TextUtils.isEmpty(uid) || !TextUtils.isEmpty(accessToken)) {
				ret.setUid(uid);
				ret.setToken(accessToken);
				ret.setExpiresTime(share.getLong("expires_in", 0l));
			} else {
				ret = null;
			}
		}

		return ret;
	}

	/**
	 * Overwrites the token values with empty ones rather than removing the keys, which
	 * loadWeiboToken treats as no token.
	 */
	public static void clearWeiboToken(Context context) {
		if (context != null) {
			SharedPreferences.Editor editor = ConfigStore.getInstance(context).getPreferences().edit();
			editor.putString("uid", "");
			editor.putString("access_token", "");
			editor.putLong("expires_in", 0);
			editor.commit();
		}
	}

	public static boolean isWeiboTokenEmpty(Context context) {
		Oauth2AccessToken token = loadWeiboToken(context);
		// no stored token at all counts as empty
		return token == null || (TextUtils.isEmpty(token.getUid()) && TextUtils.isEmpty(token.getToken()));
	}

	/**
	 * Context and shareInfo must not be null; neither is checked.
	 */
	public static void saveShareInfo(Context context, ShareInfo shareInfo) {
		SharedPreferences.Editor editor = ConfigStore.getInstance(context).getPreferences().edit();
		editor.putInt(PREF_KEY_SHARE_TYPE, shareInfo.shareType);
		editor.putString(PREF_KEY_SHARE_WEB_URL, shareInfo.shareId);
		editor.putString(PREF_KEY_SHARE_URL, shareInfo.shareUrl);
		editor.commit();
	}

	/**
	 * Always returns a new object; absent values read as type 0 and empty strings, which isValid
	 * rejects.
	 */
	public static ShareInfo loadShareInfo(Context context) {
		ShareInfo info = new ShareInfo();
		SharedPreferences spf = ConfigStore.getInstance(context).getPreferences();
		info.shareType = spf.getInt(PREF_KEY_SHARE_TYPE, 0);
		info.shareId = spf.getString(PREF_KEY_SHARE_WEB_URL, "");
		info.shareUrl = spf.getString(PREF_KEY_SHARE_URL, "");
		return info;
	}

	public static void clearShareInfo(Context context) {
		// Writes the values of a fresh ShareInfo, whose shareType is 0, so a later load fails
		// isValid.
		saveShareInfo(context, new ShareInfo());
	}

}
