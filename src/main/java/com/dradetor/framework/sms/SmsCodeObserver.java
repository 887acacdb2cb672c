/*
 * Reacts to content changes by scanning the SMS inbox for unread messages, newest first. Each
 * message whose body holds the bracketed tag string is marked read, and a four-digit code is
 * sought in it with AppInfo.find4DigitNumber. The first non-empty code goes to onVerifyCodeFound
 * and ends the scan. Messages without the tag are left unread.
 */
package com.dradetor.framework.sms;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.dradetor.framework.utils.AppInfo;
import com.dradetor.framework.utils.Logger;

public abstract class SmsCodeObserver extends ContentObserver {
    /**
     * The cursor is a field rather than a local variable, and each onChange call reopens it and
     * closes it in finally.
     */
    private Cursor cursor = null;
    Context context = null;
    public SmsCodeObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        try {
            // Selecting read=0 and sorting by "_id desc" puts the newest unread message first.
            cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[]{"_id", "address", "read", "body"}, "read=?", new String[]{"0"}, "_id desc");
            if (cursor == null) {
                return;
            }
            Logger.info("cursor.isBeforeFirst() " + cursor.isBeforeFirst() + " cursor.getCount()  " + cursor.getCount());
            while (cursor.moveToNext()) {
                String smsBody = cursor.getString(cursor.getColumnIndex("body"));
                if (smsBody.indexOf("【示例应用】") >= 0) {
                    Logger.verbose("smsBody matched");

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("read", "1");
                    // Marking the message read keeps it out of the next query, since that query
                    // takes only unread rows. Column 0 is _id because it comes first in the
                    // projection.
                    context.getContentResolver().update(Uri.parse("content://sms/inbox"), contentValues, "_id=?", new String[]{cursor.getInt(0) + ""});

                    String verifyCode = AppInfo.find4DigitNumber(smsBody);
                    if (!TextUtils.isEmpty(verifyCode)) {
                        onVerifyCodeFound(verifyCode);
                        // Returning inside the try still runs the finally block, so the cursor is
                        // closed.
                        return;
                    } else {
                        Logger.verbose("smsBody not find verfiy_code!");
                    }
                }
            }

        } catch (Exception e) {
            // Any exception from the query, the update or the parsing is printed and that change
            // is dropped, with no retry.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 找到验证码
     * @param verifiyCode
     */
    abstract public void onVerifyCodeFound(String verifiyCode);
}
