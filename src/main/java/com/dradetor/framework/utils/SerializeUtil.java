package com.dradetor.framework.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Turns Serializable objects into Base64 text for the preferences and back.
 */
public class SerializeUtil {

    /**
     * Returns null when the object cannot be written.
     */
    public static String serialize(Object obj) {
        ObjectOutputStream out = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            out = new ObjectOutputStream(bytes);
            // obj and everything it references must be Serializable; otherwise the method returns
            // null.
            out.writeObject(obj);
            out.flush();
            // NO_WRAP keeps the text on one line, and deserialize decodes with the same flag.
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path; out is still null when the stream constructor failed.
            FileUtils.closeQuietly(out);
        }
    }

    /**
     * Returns null for empty text or text that does not hold a readable object.
     */
    public static Object deserialize(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        ObjectInputStream in = null;
        // A bad Base64 text makes decode throw IllegalArgumentException. Like a stream error, the
        // catch below turns it into null.
        try {
            in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            FileUtils.closeQuietly(in);
        }
    }
}
