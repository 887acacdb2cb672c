package com.dradetor.framework.actions;

import android.content.Context;
import android.os.AsyncTask;

import com.dradetor.framework.bean.LJContactListItem;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.http.ResponseHandlerFactory;
import com.dradetor.framework.utils.ConfigStore;
import com.dradetor.framework.utils.ContactsUtils;
import com.dradetor.framework.utils.SerializeUtil;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 在后台读取手机和SIM卡通讯录，保存到 phone_contacts_list，并去掉已是平台联系人的号码
 * （phone_contacts_list_without_lj_contacts），完成后发出 "readContacts" 事件。
 * upload 为 true 时把通讯录上传到服务器。
 */
public class ContactsReader extends AsyncTask<Void, Void, ArrayList<String[]>> {
	private final Context context;
	private final boolean upload;

	public ContactsReader(Context context, boolean upload) {
		this.context = context;
		this.upload = upload;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected ArrayList<String[]> doInBackground(Void... params) {
		ArrayList<String[]> contacts = ContactsUtils.getAllContacts(context);
		ConfigStore store = ConfigStore.getInstance(context);
		store.putString(ConfigStore.PHONE_CONTACTS_LIST, SerializeUtil.serialize(contacts));
		Object ljContacts = SerializeUtil.deserialize(store.getString(ConfigStore.LG_CONTACTS_LIST, ""));
		ContactsUtils.filterNewContacts(context,
				ljContacts instanceof ArrayList ? (ArrayList<LJContactListItem>) ljContacts : null);
		return contacts;
	}

	@Override
	protected void onPostExecute(ArrayList<String[]> contacts) {
		if (upload) {
			ApiRequests.uploadContacts(context, contacts,
					ResponseHandlerFactory.create(context, false, "ContactsReader"));
		}
		EventBus.getDefault().post("readContacts");
	}
}
