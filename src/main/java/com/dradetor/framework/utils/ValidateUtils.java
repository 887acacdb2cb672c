/*
 * Regex checks for user input: mobile and landline numbers, postal codes, plate numbers, Chinese
 * names, addresses and ID card numbers. Each check compiles its pattern on every call and returns
 * false for null or empty input; the phone, landline, postal code and plate checks first remove
 * hyphens and spaces.
 */
package com.dradetor.framework.utils;

import android.text.TextUtils;

import com.dradetor.framework.config.VehicleDict;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateUtils {
	/**
	 * Optional country prefix, then 13x, 14x, 17x, 18x or 15 followed by any digit but 4, then 8
	 * more digits. Example: +86 138-0000-0000 is stripped to +8613800000000 and matches.
	 */
	private static final String PHONE_PATTERN = "^((\\+86)|(86)|(\\+86 )|(086)|(\\+086))?((13[0-9])|(14[0-9])|(17[0-9])|(15[^4,\\D])|(18[0,0-9]))\\d{8}$";
	/**
	 * A 3-digit area code starting with 0 takes 8 more digits, a 4-digit one 7 or 8; the code may
	 * be in parentheses. Example: 010-12345678 is stripped to 01012345678 and matches the 3-digit
	 * code plus eight digits.
	 */
	private static final String TELEPHONE_PATTERN = "(0\\d{2})-\\d{8}|(0\\d{3})-\\d{7,8}|(0\\d{2})\\d{8}|(0\\d{3})\\d{7,8}|"
			+ "(\\(0\\d{3}\\))\\d{7,8}|(\\(0\\d{2}\\))\\d{8}|(0\\d{3})\\d{7,8}";
	private static final String POST_CODE_PATTERN = "^\\d{5,12}$";
	private static final String PLATE_NUMBER_PATTERN = "^[京津沪渝蒙新藏宁桂黑吉辽冀晋青鲁豫苏浙皖闽赣湘鄂粤琼甘陕云贵川]{1}[A-H_J-N_P-Z]{1}" +
			"(?![A-H_J-N_P-Z]+$)[0-9A-H_J-N_P-Z]{5}$";
	private static final String NAME_2_TO_15_PATTERN = "^[\\u4e00-\\u9fa5]{2,15}$";
	private static final String NAME_1_TO_5_PATTERN = "^[\\u4e00-\\u9fa5]{1,5}$";
	private static final String NAME_1_TO_10_PATTERN = "^[\\u4e00-\\u9fa5]{1,10}$";
	private static final String ADDRESS_PATTERN = "^[\\u4e00-\\u9fa5|a-zA-Z|\\d|\\s ]{3,20}$";
	private static final String NUMERIC_PATTERN = "^[\\d|\\s ]{3,20}$";
	private static final String ID_CARD_PATTERN = "^(\\d{18}$|^\\d{17}(\\d|X|x))$";
	private static final String ID_CARD_15_OR_18_PATTERN = "^(\\d{14}|\\d{17})(\\d|[xX])$";
	private static final String ALNUM_4_TO_10_PATTERN = "^[A-Za-z0-9]{4,10}$";

	/**
	 * Removes every hyphen and space; other whitespace stays, and null or empty input is returned
	 * unchanged. Example: 010-1234 5678 becomes 01012345678.
	 */
	public static String stripSeparators(String s) {
		if (!TextUtils.isEmpty(s)) {
			if (s.contains("-")) {
				s = s.replaceAll("-", "");
			}
			if (s.contains(" ")) {
				s = s.replaceAll(" ", "");
			}
		}
		return s;
	}

	public static boolean isMobilePhone(String phone) {
		boolean ret = false;
		if (!TextUtils.isEmpty(phone)) {
			phone = stripSeparators(phone);
			Pattern pattern = Pattern.compile(PHONE_PATTERN);
			Matcher m = pattern.matcher(phone);
			ret = m.matches();
		}
		return ret;
	}

	public static boolean isNotEmpty(String str) {
		return !TextUtils.isEmpty(str);
	}

	public static boolean isTelephone(String telephone) {
		boolean ret = false;
		if (!TextUtils.isEmpty(telephone)) {
			telephone = stripSeparators(telephone);
			Pattern pattern = Pattern.compile(TELEPHONE_PATTERN);
			Matcher m = pattern.matcher(telephone);
			ret = m.matches();
		}
		return ret;
	}

	public static boolean isPostCode(String code) {
		boolean ret = false;
		if (!TextUtils.isEmpty(code)) {
			code = stripSeparators(code);
			Pattern pattern = Pattern.compile(POST_CODE_PATTERN);
			Matcher m = pattern.matcher(code);
			ret = m.matches();
		}
		return ret;
	}

	public static boolean isPlateNumber(String number) {
		boolean ret = false;
		if (!TextUtils.isEmpty(number)) {
			number = stripSeparators(number);
			Pattern pattern = Pattern.compile(PLATE_NUMBER_PATTERN);
			Matcher m = pattern.matcher(number);
			ret = m.matches();
		}
		return ret;
	}

	/**
	 * Exact, case-sensitive match against VehicleDict.provinceShortNames.
	 */
	private static boolean isProvinceName(String provinceName) {
		for (String name : VehicleDict.provinceShortNames) {
			if (name.equals(provinceName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True only for a non-empty string of uppercase ASCII letters and digits.
	 */
	private static boolean isUpperAlnum(String str) {
		if (!TextUtils.isEmpty(str)) {
			Pattern pattern = Pattern.compile("[A-Z0-9]*");
			Matcher m = pattern.matcher(str);
			return m.matches();
		}
		return false;
	}

	/**
	 * Two to fifteen characters, all in the CJK unified ideograph range U+4E00 to U+9FA5; spaces
	 * or Latin letters fail.
	 */
	public static boolean isChineseName(String name) {
		if (!TextUtils.isEmpty(name)) {
			Pattern pattern = Pattern.compile(NAME_2_TO_15_PATTERN);
			Matcher m = pattern.matcher(name);
			return m.matches();
		}
		return false;
	}

	/**
	 * Three to twenty Chinese characters, ASCII letters, digits or whitespace. Example: Room 12
	 * passes, while 12 34 is rejected by the numeric check.
	 */
	public static boolean isAddressValid(String address) {
		if (!TextUtils.isEmpty(address)) {
			Pattern pattern = Pattern.compile(ADDRESS_PATTERN);
			Matcher m = pattern.matcher(address);
			Pattern numericPattern = Pattern.compile(NUMERIC_PATTERN);
			Matcher numericMatcher = numericPattern.matcher(address);
			// allowed characters, but not digits and spaces only
			if (m.matches() && !numericMatcher.matches()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Exactly 18 characters: 18 digits, or 17 digits and a final X or x.
	 */
	public static boolean isIdCard(String idcard) {
		if (!TextUtils.isEmpty(idcard)) {
			Pattern pattern = Pattern.compile(ID_CARD_PATTERN);
			Matcher m = pattern.matcher(idcard);
			return m.matches();
		}
		return false;
	}

	/**
	 * Accepts 15 or 18 characters: 14 or 17 digits, then a digit or X or x.
	 */
	public static boolean isIdCard15Or18(String idcard) {
		if (!TextUtils.isEmpty(idcard)) {
			Pattern pattern = Pattern.compile(ID_CARD_15_OR_18_PATTERN);
			Matcher m = pattern.matcher(idcard);
			return m.matches();
		}
		return false;
	}

	/**
	 * Four to ten ASCII letters or digits.
	 */
	public static boolean isAlnum4To10(String str) {
		if (!TextUtils.isEmpty(str)) {
			Pattern pattern = Pattern.compile(ALNUM_4_TO_10_PATTERN);
			Matcher m = pattern.matcher(str);
			return m.matches();
		}
		return false;
	}

	/**
	 * Same character range as isChineseName, but one to five characters.
	 */
	public static boolean isChineseName1To5(String name) {
		if (!TextUtils.isEmpty(name)) {
			Pattern pattern = Pattern.compile(NAME_1_TO_5_PATTERN);
			Matcher m = pattern.matcher(name);
			return m.matches();
		}
		return false;
	}

	public static boolean isChineseName1To10(String name) {
		if (!TextUtils.isEmpty(name)) {
			Pattern pattern = Pattern.compile(NAME_1_TO_10_PATTERN);
			Matcher m = pattern.matcher(name);
			return m.matches();
		}
		return false;
	}
}
