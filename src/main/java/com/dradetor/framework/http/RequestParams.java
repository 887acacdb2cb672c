/*
 * Collects request parameters in four concurrent maps (strings, streams, files and beans) and
 * turns them into either a query string or a multipart form body. Numbers are stored as their
 * String.valueOf text, and adding a file or stream switches the instance into multipart mode. Both
 * build methods first call addCommonParams. It adds device and session fields, a random cid and an
 * MD5 sign over the sorted string values, so every build produces a different sign.
 */
package com.dradetor.framework.http;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dradetor.framework.FrameworkApp;
import com.dradetor.framework.utils.AppInfo;
import com.dradetor.framework.utils.DeviceInfo;
import com.dradetor.framework.utils.DeviceUtils;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.utils.Md5Util;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RequestParams implements Serializable {
	protected static final String TAG = "RequestParams";

	private static final String LOG_TAG = "RequestParams";
	private static final MediaType MARKDOWN_MEDIA_TYPE = MediaType.parse("text/x-markdown; charset=utf-8");
	private static final MediaType IMAGE_MEDIA_TYPE = MediaType.parse("image/*");
	public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
	protected boolean multipart;
	protected boolean flag;
	/**
	 * multipart and urlEncoded are kept as opposites by the two setters and by putFile and
	 * putStream.
	 */
	protected boolean urlEncoded = true;

	/**
	 * ConcurrentHashMap rejects null keys and values, which is why every put checks for null
	 * first. remove and containsKey with a null key throw NullPointerException.
	 */
	protected final ConcurrentHashMap<String, String> stringParams = new ConcurrentHashMap<String, String>();
    protected final ConcurrentHashMap<String, InputStream> streamParams = new ConcurrentHashMap<String, InputStream>();
    protected final ConcurrentHashMap<String, File> fileParams = new ConcurrentHashMap<String, File>();
	protected final ConcurrentHashMap<String, Object> objectParams = new ConcurrentHashMap<>();

	/**
	 * Constructs a new empty {@code RequestParams} instance.
	 */
	public RequestParams() {
	}

	/**
	 * Constructs a new RequestParams instance containing the key/value string
	 * params from the specified map.
	 * 
	 * @param source
	 *            the source key/value string map to add.
	 */
	public RequestParams(Map<String, String> source) {
		// Entries with a null key or value are skipped by put.
		if (source != null) {
			for (Map.Entry<String, String> entry : source.entrySet()) {
				put(entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * Adds a key/value string pair to the request.
	 * 
	 * @param key
	 *            the key name for the new param.
	 * @param value
	 *            the value string for the new param.
	 */
	public void put(String key, String value) {
		// A null key or value is dropped silently rather than stored.
		if (key != null && value != null) {
			stringParams.put(key, value);
		}
	}

	public void put(String key, int value) {
		putInt(key, value);
	}

	public void put(String key, long value) {
		putLong(key, value);
	}

	public void put(String key, float value) {
		putFloat(key, value);
	}

	public void put(String key, double value) {
		putDouble(key, value);
	}

	public void put(String key, File file) throws FileNotFoundException {
		putFile(key, file);
	}

    public void put(String key, String value, boolean empty) {
        putOptional(key, value, empty);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    /**
     * A null value is stored as an empty string only when empty is true; otherwise the key is left
     * unset.
     */
    public void putOptional(String key, String value, boolean empty) {
        if (key != null) {
            if (value != null) {
                stringParams.put(key, value);
            } else if (empty) {
                stringParams.put(key, "");
            }
        }
    }
	
	public void putFloat(String key, float value) {
		if (key != null) {
			stringParams.put(key, String.valueOf(value));
		}
	}
	
	public void putDouble(String key, double value) {
		if (key != null) {
			stringParams.put(key, String.valueOf(value));
		}
	}
	
	public void putInt(String key, int value) {
		if (key != null) {
			stringParams.put(key, String.valueOf(value));
		}
	}
	
	public void putLong(String key, long value) {
		if (key != null) {
			stringParams.put(key, String.valueOf(value));
		}
	}

	/**
	 * Adds a file to the request.
	 * 
	 * @param key
	 *            the key name for the new param.
	 * @param file
	 *            the file to add.
	 * @throws java.io.FileNotFoundException
	 *             throws if wrong File argument was passed
	 */
	public void putFile(String key, File file) throws FileNotFoundException {
		// The existence check throws before the key is checked. With a null key the file is not
		// stored, but the instance still switches to multipart.
		if (file == null || !file.exists()) {
            throw new FileNotFoundException();
        }
		if (key != null) {
			fileParams.put(key, file);
		}
		multipart = true;
		urlEncoded = false;
	}

	
	

	/**
	 * Adds an input stream to the request.
	 * 
	 * @param key
	 *            the key name for the new param.
	 * @param stream
	 *            the input stream to add.
	 */
	public void putStream(String key, InputStream stream) {
		if (key != null && stream != null) {
			streamParams.put(key, stream);
		}
		// Switches to multipart even when the key or stream is null and nothing was stored.
		multipart = true;
		urlEncoded = false;
	}

	
	

	/**
	 * 添加一个bean对象
	 */
	public void putObject(String key, Object t) {
		if (key != null && t != null) {
			objectParams.put(key, t);
		}
	}

	/**
	 * Adds a string to the collection stored under the given key, creating a
	 * set for it if the key has no value yet.
	 * 
	 * @param key
	 *            the key name of the collection.
	 * @param value
	 *            the string to add.
	 */
	public void addToCollection(String key, String value) {
		if (key != null && value != null) {
			// The first value for a key creates a HashSet, so duplicates collapse and order is
			// lost. An existing List keeps both values, and a value under a key that holds
			// anything else is ignored.
			Object object = objectParams.get(key);
			if (object == null) {
				object = new HashSet<String>();
				putObject(key, object);
			}
			if (object instanceof List) {
				((List)object).add(value);
			} else if (object instanceof Set) {
				((Set)object).add(value);
			}

		}
	}

	/**
	 * Removes a parameter from the request.
	 * 
	 * @param key
	 *            the key name for the parameter to remove.
	 */
	public void remove(String key) {
		stringParams.remove(key);
		streamParams.remove(key);
		fileParams.remove(key);
		objectParams.remove(key);
	}

	/**
	 * Check if a parameter is defined.
	 * 
	 * @param key
	 *            the key name for the parameter to check existence.
	 * @return Boolean
	 */
	public boolean containsKey(String key) {
		// Checks all four maps, since a key may live in any of them.
		return stringParams.get(key) != null || streamParams.get(key) != null || fileParams.get(key) != null
                || objectParams.get(key) != null;
        
	}
	
	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	/**
	 * normal: urlEncoded == true, muptipart == false; upload file:
	 * urlEncoded=false, muptipart == true;
	 */
	public void setUrlEncoded(boolean urlEncoded) {
		this.urlEncoded = urlEncoded;
		this.multipart = !urlEncoded;
		if (multipart) {
			// Turning multipart on stores a one-byte stream under the key temp, so streamParams is
			// never empty in that mode; any earlier temp stream is replaced.
			putStream("temp", new ByteArrayInputStream(new byte[1]));
		}
	}

	public void setMultipart(boolean multipart) {
		this.multipart = multipart;
		this.urlEncoded = !multipart;
		if (multipart) {
			putStream("temp", new ByteArrayInputStream(new byte[1]));
		}
	}
	
	public List<String> getKeys(){
		// Keys are appended map by map, so a key present in two maps appears twice.
		List<String> keyList = new ArrayList<String> ();
		keyList.addAll(stringParams.keySet());
        keyList.addAll(streamParams.keySet());
        keyList.addAll(fileParams.keySet());
        keyList.addAll(objectParams.keySet());
		return keyList;
	}
	
	
	private void addCommonParams(Context context) {
		put("terminal", AppInfo.getAppCode());
		put("uid", FrameworkApp.getInstance().sessionManager.getUid(context));
		put("g", AppInfo.getGlobalKey());
		// put drops nulls, so t and phone fall back to an empty string to stay present. Other
		// fields that come back null are simply absent and take no part in sign.
		put("t", TextUtils.isEmpty(FrameworkApp.getInstance().sessionManager.getToken(context))?"":FrameworkApp.getInstance().sessionManager.getToken(context));
		put("imei", DeviceInfo.getImei(context));
		put("imsi", DeviceInfo.getSubscriberId(context));
		put("phone", TextUtils.isEmpty(FrameworkApp.getInstance().sessionManager.getPhone(context))?"":FrameworkApp.getInstance().sessionManager.getPhone(context));
		put("device", DeviceInfo.getModel());
		put("osVersion", DeviceInfo.getOsVersion());
		put("version", AppInfo.getVersionName());
		put("channel", AppInfo.getChannel());
		// cid hashes the current time plus a random string, so cid, and therefore sign, differs on
		// every call.
		put("cid", Md5Util.digestString(System.currentTimeMillis() + DeviceUtils.randomString(10)));
		List<String> keyList = new ArrayList<String> ();
		keyList.addAll(stringParams.keySet());
		// sign is the MD5 of the string values joined in key order, with no separator and without
		// the keys; e.g. {b=2, a=1} gives the digest of 12. Files, streams and beans are not
		// included.
		Collections.sort(keyList);
		StringBuilder paramsBuilder = new StringBuilder();
		for (int i = 0,len=keyList.size(); i < len; i++) {
			if(stringParams.get(keyList.get(i))!=null){
				paramsBuilder.append(stringParams.get(keyList.get(i)));
			}
		}
		
		put("sign", Md5Util.digestString(paramsBuilder.toString()));
	}

	private Map<String, String> paramsForLog() {
		// Works on a copy, so removing t for logging leaves the real parameters intact.
		Map<String, String> loggedParams = new HashMap<String, String>(stringParams);
		// the session token stays out of the log
		loggedParams.remove("t");
		return loggedParams;
	}
	
	public RequestBody buildRequestBody(Context context) {
		addCommonParams(context);
		MultipartBuilder multipartBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);
		for (String key : stringParams.keySet()) {
			// Every string parameter, including the common ones and sign, becomes a form-data
			// part.
			multipartBuilder.addFormDataPart(key, stringParams.get(key));
		}
		if (fileParams.size() > 0) {
			for (String key : fileParams.keySet()) {
				// Each file is sent with its key as the filename and text/x-markdown as its media
				// type, whatever the file holds.
				multipartBuilder.addFormDataPart(key, key, RequestBody.create(MARKDOWN_MEDIA_TYPE, fileParams.get(key)));
			}
		}
		Logger.debug(TAG, "buildRequestBody, request url params="+paramsForLog().toString());
		if(streamParams.size() >0 ) {
		}
		if(objectParams.size() > 0 ) {
		}
		return multipartBuilder.build();
	}
	
	public String buildQueryString(Context context) {
		return buildPostData(context);
	}

	public String buildPostData(Context context) {
		addCommonParams(context);
		StringBuffer paramsBuffer = new StringBuffer();
		// The result starts with ? and joins pairs with &. Values go through Uri.encode, so a
		// value a b is written as a%20b. Pair order follows ConcurrentHashMap iteration, not
		// insertion.
		paramsBuffer.append("?");
		Iterator<String> iter = stringParams.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			paramsBuffer.append(key).append("=").append(Uri.encode(stringParams.get(key)));
			if (iter.hasNext()) {
				paramsBuffer.append("&");
			}
		}
		if (fileParams.size() > 0) {
			paramsBuffer.append("&");
			iter = fileParams.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				// Files are written as their File.toString path, without encoding.
				paramsBuffer.append(key).append("=").append(fileParams.get(key));
				if (iter.hasNext()) {
					paramsBuffer.append("&");
				}
			}
		}
		Logger.debug(TAG, "buildPostData, request url params="+paramsForLog().toString());
		return paramsBuffer.toString();
	}
}
