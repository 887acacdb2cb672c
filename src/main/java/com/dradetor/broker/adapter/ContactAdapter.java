/*
 * Lists phone contacts with avatar, name, phone number and a check mark, reading each entry as a
 * string array of name, phone and photo URI. The checked state comes from a SparseBooleanArray
 * keyed by row position, which the caller supplies through setCheckedStates. Photos are read from
 * the contacts provider through the ContentResolver taken from the constructor's context.
 */
package com.dradetor.broker.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.framework.adapter.BaseListAdapter;

import java.io.InputStream;
import java.util.List;

/**
 * 联系人列表Adapter
 */
public class ContactAdapter extends BaseListAdapter {
	ContentResolver contentResolver;
	/**
	 * Position-to-checked map shared with the caller; it is null until setCheckedStates is called,
	 * and while it is null every row shows the unchecked mark.
	 */
	SparseBooleanArray checkedStates;

	public ContactAdapter(Context context, List items) {
		super(context, items);
		contentResolver = context.getContentResolver();
	}

	public void setCheckedStates(SparseBooleanArray checkedStates) {
		this.checkedStates = checkedStates;
	}

	@Override
	protected BaseViewHolder createViewHolder(View view, int position) {
		ContactViewHolder holder = new ContactViewHolder();
		holder.avatar = (ImageView) view.findViewById(R.id.avatar);
		holder.name = (TextView) view.findViewById(R.id.name);
		holder.phone = (TextView) view.findViewById(R.id.phone);
		holder.checkmark = (ImageView) view.findViewById(R.id.checkmark);
		return holder;
	}

	@Override
	protected View fillView(int position, View convertView, ViewGroup parent,
			BaseViewHolder h) {
		Object obj = getItem(position);
		if (obj != null) {
			// 姓名，电话，头像
			String[] data = (String[]) obj;
			ContactViewHolder holder = (ContactViewHolder) h;
			// Index 2 is the photo URI; when no photo can be loaded the bitmap is null, which
			// clears the avatar.
			holder.avatar.setImageBitmap(loadContactPhoto(data[2]));
			holder.name.setText(data[0]);
			holder.phone.setText(data[1]);

			// SparseBooleanArray.get returns false for positions never stored, so only positions
			// explicitly set to true show the checked mark.
			if (checkedStates != null && checkedStates.get(position)) {
				holder.checkmark
						.setImageResource(R.drawable.ic_check_mark_checked);
			} else {
				holder.checkmark.setImageResource(R.drawable.ic_check_mark);
			}
		}
		return convertView;
	}

	/**
	 * Returns null for an empty or null URI and for any exception while opening or decoding. The
	 * stream is closed in finally whether decoding succeeded or not.
	 */
	private Bitmap loadContactPhoto(String photoUri) {
		if (!TextUtils.isEmpty(photoUri)) {
			Uri uri = Uri.parse(photoUri);
			InputStream is = null;
			try {
				is = ContactsContract.Contacts
						.openContactPhotoInputStream(contentResolver, uri);
				return BitmapFactory.decodeStream(is);
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception ignored) {
					}
				}
			}
		}

		return null;
	}

	@Override
	public View createView(int position, ViewGroup parent) {
		return inflater.inflate(R.layout.contacts_item, parent, false);
	}

	public class ContactViewHolder extends BaseViewHolder {
		public ImageView avatar;
		public TextView name;
		public TextView phone;
		public ImageView checkmark;
	}
}
