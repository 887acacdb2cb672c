/*
 * Makes a text message body Parcelable by flattening it to its text alone: writeToParcel writes
 * one string, and the private Parcel constructor builds a new EMATextMessageBody from that string,
 * so only the text survives parcelling.
 */
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.chat.adapter.message.EMATextMessageBody;

public class TextMessage extends AbstractMessage implements Parcelable {

    private TextMessage(Parcel source) {
        body = new EMATextMessageBody(source.readString());
    }

    TextMessage(EMATextMessageBody body) {
        this.body = body;
    }
    
    public TextMessage(String text) {
        body = new EMATextMessageBody(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getText() {
        return ((EMATextMessageBody) body).getText();
    }

    @Override
    public String toString() {
        // Quotes the text, e.g. hi becomes txt:"hi".
        return "txt:\"" + ((EMATextMessageBody) body).getText() + "\"";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(((EMATextMessageBody) body).getText());
    }

    public static final Parcelable.Creator<TextMessage> CREATOR = new TextMessageCreator();
}
