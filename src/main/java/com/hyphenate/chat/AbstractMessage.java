/*
 * Abstract Parcelable base whose subclasses keep their content in a shared message body.
 */
package com.hyphenate.chat;

import android.os.Parcelable;

import com.hyphenate.chat.adapter.message.EMAMessageBody;

public abstract class AbstractMessage implements Parcelable {

    protected EMAMessageBody body;

}
