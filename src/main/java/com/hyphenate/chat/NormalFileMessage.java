/*
 * File message holder that wraps an EMAFileMessageBody and can be written to and read from a
 * Parcel. writeToParcel and the private Parcel constructor must keep the same field order: file
 * name, local URL, remote URL, size, then secret. The methods here cast the inherited body to
 * EMAFileMessageBody.
 */
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.chat.adapter.message.EMAFileMessageBody;

import java.io.File;

/**
 * 文件消息类
 */
public class NormalFileMessage extends MessageBodyHolder implements Parcelable {

    public NormalFileMessage(File filePath) {
        super(filePath.getAbsolutePath());
    }

    public NormalFileMessage() {
        super("");
    }

    /**
     * Starts from an empty body and restores the fields in the order writeToParcel wrote them;
     * changing the order on either side misaligns every later read.
     */
    private NormalFileMessage(Parcel in) {
        super("");
        ((EMAFileMessageBody) super.body).setFileName(in.readString());
        ((EMAFileMessageBody) super.body).setLocalUrl(in.readString());
        ((EMAFileMessageBody) super.body).setRemoteUrl(in.readString());
        ((EMAFileMessageBody) super.body).setFileSize(in.readLong());
        ((EMAFileMessageBody) super.body).setSecret(in.readString());
    }

    /**
     * The secret is applied after the superclass has built the body from the path.
     */
    NormalFileMessage(String filePath, String secret) {
        super(filePath);
        super.setSecret(secret);
    }

    NormalFileMessage(final EMAFileMessageBody imageMessageBody) {
        super(imageMessageBody);
    }


    @Override
    public int describeContents() {
        // Zero means no file descriptors are written into the Parcel.
        return 0;
    }

    public long getFileSize() {
        return ((EMAFileMessageBody) body).getFileSize();
    }

    @Override
    public String toString() {
        return "normal file:" + ((EMAFileMessageBody) body).getFileName() + ",localUrl:" + ((EMAFileMessageBody) body).getLocalUrl() + ",remoteUrl:" + ((EMAFileMessageBody) body)
                .getRemoteUrl() + ",file size:" + ((EMAFileMessageBody) body).getFileSize();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(((EMAFileMessageBody) body).getFileName());
        dest.writeString(((EMAFileMessageBody) body).getLocalUrl());
        dest.writeString(((EMAFileMessageBody) body).getRemoteUrl());
        // Written as a long to match readLong in the Parcel constructor.
        dest.writeLong(((EMAFileMessageBody) body).getFileSize());
        dest.writeString(((EMAFileMessageBody) body).getSecret());
    }

    /**
     * Android looks up this field by name when reading the object back from a Parcel.
     */
    public static final Parcelable.Creator<NormalFileMessage> CREATOR = new NormalFileCreator();
}
