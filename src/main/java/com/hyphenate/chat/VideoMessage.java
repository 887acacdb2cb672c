/*
 * Wraps a video message body for the chat layer: every accessor casts the inherited body field to
 * EMAVideoMessageBody and forwards to it. The super(..., 2) calls rely on the superclass to create
 * a body of that type, or the casts fail. Constructors fill different subsets of the body's
 * fields, while the Parcel pair flattens seven fields and rebuilds a new body from them.
 * getTransferStatus translates the body's download state into the chat-level DownloadStatus.
 */
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.chat.adapter.message.EMAFileMessageBody;
import com.hyphenate.chat.adapter.message.EMAVideoMessageBody;
import com.hyphenate.util.EMLog;

public class VideoMessage extends MessageBodyHolder implements Parcelable {

    public VideoMessage() {
        super("", 2);
    }

    /**
     * Widens length to long; both thumb fields are set from remoteUrl.
     */
    VideoMessage(String displayName, String localUrl, String remoteUrl, int length) {
        super(displayName, 2);
        ((EMAVideoMessageBody) body).setLocalThumb(remoteUrl);
        ((EMAVideoMessageBody) body).setLocalUrl(localUrl);
        ((EMAVideoMessageBody) body).setRemoteUrl(remoteUrl);
        ((EMAVideoMessageBody) body).setRemoteThumb(remoteUrl);
        ((EMAVideoMessageBody) body).setLength((long) length);
    }

    /**
     * Reads the exact sequence writeToParcel writes, five strings, then an int, then a long;
     * reordering either side shifts every later value into the wrong setter.
     */
    private VideoMessage(Parcel source) {
        super("", 2);
        ((EMAVideoMessageBody) body).setFileName(source.readString());
        ((EMAVideoMessageBody) body).setLocalUrl(source.readString());
        ((EMAVideoMessageBody) body).setRemoteUrl(source.readString());
        ((EMAVideoMessageBody) body).setRemoteThumb(source.readString());
        ((EMAVideoMessageBody) body).setLocalThumb(source.readString());
        ((EMAVideoMessageBody) body).setDataLength(source.readInt());
        ((EMAVideoMessageBody) body).setLength(source.readLong());
    }

    /**
     * Hands an existing body to the superclass instead of building a new one.
     */
    public VideoMessage(EMAVideoMessageBody body) {
        super(body);
    }

    /**
     * Sets only local thumb, data length and length; the URL fields keep whatever state the
     * superclass constructor gave them, and the display name is logged.
     */
    public VideoMessage(String displayName, String remoteUrl, int dataLen, long length) {
        super(displayName, 2);

        ((EMAVideoMessageBody) body).setLocalThumb(remoteUrl);
        ((EMAVideoMessageBody) body).setDataLength(dataLen);

        ((EMAVideoMessageBody) body).setLength(length);
        EMLog.d("videomsg", "create video,message body for:" + displayName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSecret2() {
        return ((EMAVideoMessageBody) body).getSecret();
    }

    public String getDisplayName2() {
        return ((EMAVideoMessageBody) body).getDisplayName();
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        ((EMAVideoMessageBody) body).setThumbnailUrl(thumbnailUrl);
    }

    public String getThumbnailUrl() {
        return ((EMAVideoMessageBody) body).getThumbnailUrl();
    }


    public long getLength() {
        return ((EMAVideoMessageBody) body).getLength();
    }

    public void setLength(long length) {
        ((EMAVideoMessageBody) body).setLength(length);
    }

    /**
     * Stores url through setRemoteThumb, so getRemoteUrl and the remoteUrl part of toString do not
     * change.
     */
    public void setRemoteUrl2(String url) {
        ((EMAVideoMessageBody) body).setRemoteThumb(url);
    }


    public void setLocalUrl(String url) {
        ((EMAVideoMessageBody) body).setLocalUrl(url);
    }

    public int getProgress() {
        return ((EMAVideoMessageBody) body).getProgress();
    }

    public DownloadStatus getTransferStatus() {
        EMAFileMessageBody.EMADownloadStatus downloadStatusOption = ((EMAVideoMessageBody) body).getDownloadStatus();

        // A null status from the body makes this switch throw NullPointerException; any other
        // value outside the four listed cases falls back to SUCCESSED.
        switch (downloadStatusOption) {
            case PENDING:
                return DownloadStatus.PENDING;
            case DOWNLOADING:
                return DownloadStatus.DOWNLOADING;
            case SUCCESSED:
                return DownloadStatus.SUCCESSED;
            case FAILED:
                return DownloadStatus.FAILED;
            default:
                return DownloadStatus.SUCCESSED;
        }
    }

    @Override
    public String toString() {
        // Concatenates five body fields in a fixed label:value form; string concatenation turns a
        // null field into the text null.
        return "video:" + ((EMAVideoMessageBody) body).getFileName()
                + ",localUrl:" + ((EMAVideoMessageBody) body).getLocalUrl()
                + ",remoteUrl:" + ((EMAVideoMessageBody) body).getRemoteUrl()
                + ",thumbnailUrl:" + ((EMAVideoMessageBody) body).getThumbnailUrl()
                + ",length:" + ((EMAVideoMessageBody) body).getLength();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seven values in a fixed order, five strings then an int and a long, with no version
        // marker, so any added field must be appended here and read at the same position.
        dest.writeString(((EMAVideoMessageBody) body).getFileName());
        dest.writeString(((EMAVideoMessageBody) body).getLocalUrl());
        dest.writeString(((EMAVideoMessageBody) body).getRemoteUrl());
        dest.writeString(((EMAVideoMessageBody) body).getThumbnailUrl());
        dest.writeString(((EMAVideoMessageBody) body).getLocalThumb());
        dest.writeInt(((EMAVideoMessageBody) body).getDataLength());
        dest.writeLong(((EMAVideoMessageBody) body).getLength());
    }

    public static final Parcelable.Creator<VideoMessage> CREATOR = new VideoMessageCreator();
}
