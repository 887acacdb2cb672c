/*
 * Gathers contacts as three-slot String arrays [name, phone, photo path] from the device's phone
 * contacts and SIM card, adds a fixed free-call entry to the contacts provider, and filters a
 * stored contact list against known LJContactListItem phones. Both loaders append to a
 * caller-supplied list and share one projection layout and the index constants. They keep only
 * rows whose separator-stripped number passes ValidateUtils.isMobilePhone and whose name is
 * non-empty. A failed query is printed and treated as no rows.
 */
package com.dradetor.framework.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.bean.LJContactListItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ContactsUtils {

	/**
	 * Column positions in both projections below; reordering either projection breaks these reads.
	 */
	private static final int		INDEX_NAME		 = 0;
	private static final int		INDEX_PHONE		 = 1;
	private static final int		INDEX_PHOTO		 = 2;
	private static final int		INDEX_CONTACT_ID = 3;

	/**
	 * 获取手机和sim卡中所有联系人的姓名和电话号码
	 */
	public static ArrayList<String[]> getAllContacts(Context context) {
		ArrayList<String[]> result = new ArrayList<String[]>();
		// Phone contacts come first, then SIM contacts; nothing is deduplicated, so a number
		// stored in both places appears twice.
		loadPhoneContacts(result, context);
		loadSimContacts(result, context);
		return result;
	}

	/**
	 * 获取手机sim卡中所有联系人的姓名和电话号码
	 */
	public static void loadSimContacts(ArrayList<String[]> result, Context context) {
		// 获取ContentResolver对象
		ContentResolver resolver = context.getContentResolver();
		// 获取Sims卡联系人
		Uri uri = Uri.parse("content://icc/adn");
		String[] projection = new String[] {
				ContactsContract.PhoneLookup.DISPLAY_NAME,// 0
				ContactsContract.CommonDataKinds.Phone.NUMBER, // 1
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID,// 2
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID// 3
		};
		Cursor phoneCursor = null;
		try {
			// Any exception from the query leaves the cursor null, so the method adds nothing
			// rather than failing.
			phoneCursor = resolver.query(uri, projection, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 判断cursor是否为空
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				String phone = phoneCursor.getString(INDEX_PHONE);
				phone = ValidateUtils.stripSeparators(phone);
				if (ValidateUtils.isMobilePhone(phone)) {// 验证电话号码是否有效
					String name = phoneCursor.getString(INDEX_NAME);
					if (!TextUtils.isEmpty(name)) {// 判断联系人姓名有效性
						// Slot 2 stays null for SIM entries; only loadPhoneContacts fills a photo
						// path.
						String[] item = new String[3];
						item[0] = name;
						item[1] = phone;
						result.add(item);
					}
				}
			}
			phoneCursor.close();
		}
	}

	/**
	 * 获取手机中所有联系人的姓名和电话号码
	 */
	public static void loadPhoneContacts(ArrayList<String[]> result, Context context) {
		// 获取手机联系人
		ContentResolver resolver = context.getContentResolver();
		String[] projection = new String[] {
				ContactsContract.PhoneLookup.DISPLAY_NAME,// 0
				ContactsContract.CommonDataKinds.Phone.NUMBER, // 1
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID,// 2
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID// 3
		};
		Cursor phoneCursor = null;
		try {
			phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 判断cursor是否为空
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				String phone = phoneCursor.getString(INDEX_PHONE);
				phone = ValidateUtils.stripSeparators(phone);
				if (ValidateUtils.isMobilePhone(phone)) {// 验证电话号码是否有效
					String name = phoneCursor.getString(INDEX_NAME);
					if (!TextUtils.isEmpty(name)) {// 判断联系人姓名有效性
						String[] item = new String[3];
						item[0] = name;
						item[1] = phone;
						Long contactId = phoneCursor.getLong(INDEX_CONTACT_ID);
						Long photoId = phoneCursor.getLong(INDEX_PHOTO);
						// A photo path is stored only when the photo id is above zero, and it is
						// the path of the contact's URI, e.g. contact id 42 gives "/contacts/42",
						// not an image file path.
						if (photoId > 0) {
							Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
							item[2] = uri.getPath();
						}
						result.add(item);
					}
				}
			}
			phoneCursor.close();
		}

	}

	/**
	 * 添加免费电话入口
	 */
	public static void addFreeCallContact(Context context) {
		Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		// An empty raw contact is inserted first only to obtain its id, which the two data rows
		// below attach to.
		Uri result = resolver.insert(uri, values);
		long rawContactId = ContentUris.parseId(result);
		uri = Uri.parse("content://com.android.contacts/data");
		values.put("raw_contact_id", rawContactId);
		values.put("mimetype", "vnd.android.cursor.item/name");
		values.put("data2", context.getString(AppResources.StringIds.free_call_loji));
		resolver.insert(uri, values);
		values.clear();
		values.put("raw_contact_id", rawContactId);
		values.put("mimetype", "vnd.android.cursor.item/phone_v2");
		// data2 "2" is the mobile phone type (Phone.TYPE_MOBILE); data1 holds the number.
		values.put("data2", "2");
		values.put("data1", context.getString(AppResources.StringIds.free_call_loji_phone));
		resolver.insert(uri, values);
	}

	@SuppressWarnings("unchecked")
	public static ArrayList filterNewContacts(Context context, ArrayList<LJContactListItem> ljContacts) {
		ArrayList<LJContactListItem> result = new ArrayList<LJContactListItem>();
		String rawItems = ConfigStore.getInstance(context).getString("phone_contacts_list", "");
		Object obj = SerializeUtil.deserialize(rawItems);
		// Nothing is returned or stored unless the saved value deserializes to a non-empty
		// ArrayList whose first element is a String[]; only that first element is type-checked.
		if (obj != null && (obj instanceof ArrayList<?>)) {
			ArrayList<String[]> phoneContacts = (ArrayList<String[]>) obj;
			if (phoneContacts.size() != 0 && (phoneContacts.get(0) instanceof String[])) {
				// A null list is treated as empty, so every stored contact counts as new.
				if (ljContacts == null) {
					ljContacts = new ArrayList<LJContactListItem>();
				}
				Set<String> phoneSet = new HashSet<String>(ljContacts.size());
				for (LJContactListItem ljItem : ljContacts) {
					phoneSet.add(ljItem.contactPhone);
				}
				// Matching uses exact phone strings: stored ["A","111"] and ["B","222"] with known
				// phone "111" yield only B, and repeated entries of an unknown phone are all kept.
				for (String[] phoneItem : phoneContacts) {
					if (!phoneSet.contains(phoneItem[1])) {
						LJContactListItem item = new LJContactListItem();
						item.contactName = phoneItem[0];
						item.contactPhone = phoneItem[1];
						item.contactUidHead300 = phoneItem[2];
						result.add(item);
					}
				}
				// The filtered list is cached under a second key, overwritten on every call that
				// passes the checks above.
				ConfigStore.getInstance(context).putString("phone_contacts_list_without_lj_contacts", SerializeUtil.serialize(result));
			}
		}
		return result;
	}

}
