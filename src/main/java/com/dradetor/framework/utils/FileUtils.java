/*
 * Static file helpers: copy a stream into a file, read a whole file as bytes or UTF-8 text, open a
 * file stream, and close a Closeable while ignoring errors. Failures are printed and turned into
 * false, null or an empty string rather than thrown.
 */
package com.dradetor.framework.utils;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class FileUtils {

	/**
	 * Returns true only after every byte is written and flushed; any exception gives false and may
	 * leave a partly written file. The given stream is closed on return, so callers must not reuse
	 * it.
	 */
	public static final boolean copyStream(InputStream inputStream, File targetFile) {
		boolean result = false;
		BufferedInputStream bufis = null;
		BufferedOutputStream bufos = null;
		try {
			if (inputStream instanceof BufferedInputStream) {
				bufis = (BufferedInputStream) inputStream;
			} else {
				bufis = new BufferedInputStream(inputStream);
			}

			bufos = new BufferedOutputStream(new FileOutputStream(targetFile));
			int size = 8192;
			byte[] cache = new byte[size];
			int hasRead;
			while ((hasRead = bufis.read(cache)) != -1) {
				bufos.write(cache, 0, hasRead);
			}
			bufos.flush();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bufis != null) {
				try {
					bufis.close();
				} catch (IOException e) {
				}
			}
			if (bufos != null) {
				try {
					bufos.close();
				} catch (IOException e) {
				}
			}
		}

		return result;
	}

	/**
	 * An empty path, a missing file or a read error all give an empty string.
	 */
	public static String readFileToString(String filePath) {
		if (TextUtils.isEmpty(filePath))
			return "";
		String result = "";
		byte[] str = readFileToBytes(filePath);
		try {
			result = str != null ? new String(str, "UTF-8") : "";
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Reads the whole file into memory in 1000-byte chunks; returns null for an empty path or any
	 * failure.
	 */
	public static byte[] readFileToBytes(String filePath) {
		if (TextUtils.isEmpty(filePath))
			return null;
		try {
			File f = new File(filePath);
			FileInputStream fis = new FileInputStream(f);
			ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
			byte[] b = new byte[1000];
			int n;
			while ((n = fis.read(b)) != -1)
				out.write(b, 0, n);
			fis.close();
			out.close();
			return out.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The caller owns the returned stream and must close it, for example with closeQuietly; null
	 * means an empty path or a missing file.
	 */
	public static InputStream openFileStream(String filePath) {
		if (TextUtils.isEmpty(filePath))
			return null;

		try {
			return new FileInputStream(filePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ioe) {
				// ignore
			}
		}
	}

}
