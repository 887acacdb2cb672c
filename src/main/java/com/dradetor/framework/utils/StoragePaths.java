/*
 * Defines the app's storage locations: picture and update directories under external storage, plus
 * name constants for cached files. initDirs creates both directories when they are missing and
 * deletes picture cache files from internal storage.
 */
package com.dradetor.framework.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StoragePaths {
    public static final String ROOT_DIR = "dradetor";
    public static final String PIC_DIR = ROOT_DIR + "/pic";
    public static final String UPDATE_DIR = ROOT_DIR + "/app/update/";
    public static final String PIC_CACHE_PREFIX = "pic_cache_";
    public static final String WEB_CACHE_DIR = "web_cache";
    
    /**
     * Both paths are built once, when the class loads, from the external storage root at that
     * moment.
     */
    private static String picDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + PIC_DIR;
    private static String updateDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + UPDATE_DIR;
    
	public final static String getPicDir() {
		return picDirPath;
	}
	
	public final static String getUpdateDir() {
		return updateDirPath;
	}
	
	public final static void initDirs(Context context) {
		if (picDirPath != null) {
			File dir = new File(picDirPath);
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
		}

		if (updateDirPath != null) {
			File dir = new File(updateDirPath);
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
		}

		// Each file directly in the internal files directory whose name starts with "pic_cache_"
		// is deleted, e.g. "pic_cache_1.jpg"; subfolders are not searched.
		File dir = context.getFilesDir();
		if (dir != null && dir.exists()) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File file : files) {
					if (file.getName().startsWith(PIC_CACHE_PREFIX)) {
						file.delete();
					}
				}
			}
		}
	}
	
	/**
	 * Returns true only for MEDIA_MOUNTED, so a read-only mount counts as not mounted.
	 */
	public static boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			return false;
		} else {
			return true;
		}
	}
}
