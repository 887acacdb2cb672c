/*
 * Static helpers that copy a stream into a file and read a whole file as bytes or as a UTF-8
 * string. Failures are printed, not thrown, and show up in the return value: false from
 * copyStream, null from readFileToBytes and an empty string from readFileToString.
 */
package com.dradetor.broker.common;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class FileUtils {

    /**
     * Returns true only if every byte was written and flushed; any exception makes it false. The
     * source and the target are both closed in every case, so callers must not read from source
     * afterwards.
     */
    public static final boolean copyStream(InputStream source, File target) {
        boolean done = true;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            // An already buffered source is used directly instead of being wrapped a second time.
            if (source instanceof BufferedInputStream) {
                bis = (BufferedInputStream) source;
            } else {
                bis = new BufferedInputStream(source);
            }
            bos = new BufferedOutputStream(new FileOutputStream(target));
            int n = -1;
            byte[] buffer = new byte[8192];
            while ((n = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, n);
            }
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            done = false;
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                }
            }
        }
        return done;
    }


    public static String readFileToString(String filename) {
        // A null or empty filename, a failed read and a decoding failure all leave this empty
        // string as the result.
        String content = "";
        if (!TextUtils.isEmpty(filename)) {
            byte[] bytes = readFileToBytes(filename);
            if (bytes != null) {
                try {
                    content = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }


        return content;
    }

    public static byte[] readFileToBytes(String filename) {
        byte[] content = null;
        // Returns null for a null or empty name and whenever opening or reading the file fails.
        if (!TextUtils.isEmpty(filename)) {
            try {
                File file = new File(filename);
                FileInputStream fis = new FileInputStream(file);
                // The output buffer starts at 1000 bytes and grows as needed, so the whole file is
                // held in memory.
                int chunkSize = 1000;
                ByteArrayOutputStream bos = new ByteArrayOutputStream(chunkSize);
                byte[] buf = new byte[chunkSize];
                int size = 0;
                while ((size = fis.read(buf)) != -1) {
                    bos.write(buf, 0, size);
                }
                fis.close();
                bos.close();
                content = bos.toByteArray();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return content;
    }
}
