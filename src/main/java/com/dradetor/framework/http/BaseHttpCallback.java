/*
 * Turns OkHttp's network-thread Callback into main-thread callbacks for UI code, and shows a
 * loading dialog or view around each request. onResponse reads the body, gunzips it when it starts
 * with the gzip magic, decrypts it, and posts a task that calls onSuccess or onError. onFailure
 * posts a task that calls onError. Every task goes through a Handler on the context's main looper.
 * On the response path a FinishTask is posted after the result task and runs hideLoading and then
 * onFinish. Static counters sum response times across all instances.
 */
package com.dradetor.framework.http;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.ServerConfig;
import com.dradetor.framework.utils.DeviceUtils;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.view.LoadingDialog;
import com.dradetor.framework.view.ToastHelper;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.zip.GZIPInputStream;

/**
 * 网络请求回调
 *
 */
public abstract class BaseHttpCallback implements Callback {

	/**
	 * The simple name of the runtime subclass; the dispatch tasks use it as their log tag.
	 */
	protected final String tag = getClass().getSimpleName();

	protected Context context;
	/**
	 * 联网时显示的加载视图，只支持一个视图，与loadingDialog二者提供其一即可
	 */
	protected View view;
	/**
	 * 联网时显示的加载窗口
	 */
	protected LoadingDialog loadingDialog;

	public static final String CHARSET_UTF8 = "UTF-8";
	public static final String BOM = "\uFEFF";

	/**
	 * Set from the response's request in onResponse; it stays null until then, and currentUri
	 * covers that case.
	 */
	protected URI requestUri;

	/**
	 * Shows no loading indicator at all.
	 */
	public BaseHttpCallback(Context context) {
		this(context, false);
	}

	/**
	 * 提供网络加载视图进行构造
	 * @param context
	 * @param view
	 */
	public BaseHttpCallback(Context context, View view) {
		this.context = context;
		this.view = view;

		// The handler is created only for a non-null context; it targets the main looper, so
		// posted tasks run on the UI thread in the order they were posted.
		if (context != null) {
			handler = new Handler(context.getMainLooper());
		}
	}

	/**
	 * 提供网络加载窗口进行构造
	 * @param context 使用当前的{@link android.content.Context}
	 */
	public BaseHttpCallback(Context context, boolean showLoadingWindow) {
		this.context = context;
		if (showLoadingWindow && this.context != null) {
			// The dialog is built only when requested and a context exists; its text is the
			// hold_on string resource.
			this.loadingDialog = new LoadingDialog(this.context, context.getResources().getString(AppResources.StringIds.hold_on));
		}

		if (context != null) {
			handler = new Handler(context.getMainLooper());
		}
	}

    public void showLoading() {
        try {
        	// Records the start time that onResponse subtracts to measure this request.
        	startTime = System.currentTimeMillis();
            // The dialog takes precedence over the view when both are set; UI exceptions are
            // printed, not thrown.
            if (loadingDialog != null && context != null) {
                loadingDialog.show();
            } else if (view != null) {
				view.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * 每次请求返回结束都需要调用該函數消除 loading 控件, 可复写此函数
	 */
	public void hideLoading() {
		try {
			if (loadingDialog != null && context != null) {
				loadingDialog.dismiss();
			} else if (view != null) {
				view.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 请求结束（成功或失败）后调用，在 hideLoading 之后
     */
    public void onFinish() {
    }

    /**
     * 子类处理返回结果
     *
     * @param code
     * @param decrypt 返回结果已通过加解密处理，由此方法直接交给子类使用
     */
    protected void onSuccess(int code, byte[] decrypt){

    }

	/**
	 * 检查给出的字节是否为经过gzip压缩过的字节，通过读取前两个字节来确定
	 * @param bytes
     * @return
     */
	public static boolean isGzipped(byte[] bytes) {
		// Reads the first two bytes as a little-endian value: 0x1f then 0x8b gives 0x1f | 0x8b00 =
		// 0x8b1f, which equals GZIP_MAGIC. Null input or fewer than two bytes count as not
		// gzipped.
		return bytes != null && bytes.length >= 2 && GZIPInputStream.GZIP_MAGIC
				== ( (bytes[0] & 0xFF) | ( (bytes[1] << 8) & 0xFF00) );
	}

	/**
	 * 进行gzip解压缩
	 * @param bytes 待进行gzip解压缩的字节
	 * @return
	 */
	public static byte[] gunzip(byte[] bytes) {
		// Stays null for null or malformed input, because any exception is printed and swallowed.
		byte[] result = null;
		try {
			ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(bytes);
			GZIPInputStream gzipInputStream = new GZIPInputStream(arrayInputStream);
			byte[] buffer = new byte[1024];
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int offset = -1;
			while ( (offset = gzipInputStream.read(buffer, 0, buffer.length)) != -1) {
				out.write(buffer, 0, offset);
			}
			result = out.toByteArray();
			out.flush();
			out.close();
			gzipInputStream.close();
			arrayInputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**Handler用于实现请求回调信息传递*/
	protected Handler handler;

	/**
	 * Static, so the total and the count are shared by every callback in the process.
	 */
	private static Long totalResponseTime = 0L;
	private static long responseCount = 0;
	private long startTime = 0;

	@Override
	public final void onResponse(Response response) throws IOException {
		synchronized (totalResponseTime) {
			totalResponseTime += System.currentTimeMillis() - startTime;
			responseCount += 1;
			Logger.error("request time test " + totalResponseTime, "test times" + responseCount + " startTime"
					+ startTime + " currentTime:" + System.currentTimeMillis() + " , avrgTime =" + totalResponseTime
					.doubleValue() / responseCount);
		}
		try {
			// Taken before the status check so currentUri can report the path; a failure here is
			// printed and requestUri keeps its old value.
			requestUri = response.request().uri();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A missing response, a non-2xx status or an absent body all go to ResponseErrorTask,
		// which reports parse error.
		if (response == null || !response.isSuccessful() || response.body() == null) {
			final ResponseErrorTask task = new ResponseErrorTask(this, response);
			handler.post(task);
		} else {
			Logger.debug(tag, "--------- response stauts = " + response.code());
			byte[] bytes = response.body().bytes();
			// Decompression comes before decryption, and happens only when the gzip magic is
			// present; the body is read here on OkHttp's thread.
			byte[] decrypt = DeviceUtils.decryptResponse(isGzipped(bytes) ? gunzip(bytes) : bytes);
            DecryptFailureTask task = new DecryptFailureTask(this, decrypt, response);
			handler.post(task);
		}
		// Posted after the result task, so hideLoading and onFinish run after onSuccess or
		// onError.
		handler.post(new FinishTask(this));
	}

	@Override
	public final void onFailure(Request request, final IOException exception) {
		// No FinishTask is posted here; RequestFailureTask calls hideLoading and onFinish itself.
		// The request is null when HttpClient reports no network.
		final RequestFailureTask task = new RequestFailureTask(this, request, exception);
		handler.post(task);
	}

	public void onError(String error) {
		// Without a context nothing is dismissed or shown. Example: parse error shows parse_error
		// only in non-production builds; in production it falls through to the network_fail toast.
		if (context != null) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			} else if (view != null) {
				view.setVisibility(View.GONE);
			}
			if ("parse error".equals(error) && ServerConfig.isNonProduction()) {
				ToastHelper.makeText(context,
						AppResources.StringIds.parse_error,
						Toast.LENGTH_SHORT).show();
			} else {
				// Cancellation and closed-socket messages stay silent in production and are shown
				// verbatim otherwise; any other text shows network_fail.
				if ("Canceled".equals(error) || "Socket closed".equals(error)) {
					if (ServerConfig.isNonProduction())
						ToastHelper.makeText(context, "" + error,
								Toast.LENGTH_LONG).show();
				} else {
					ToastHelper.makeText(context, AppResources.StringIds.network_fail,
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	protected URI currentUri() {
		// Before any response has set requestUri, a fixed default URI is returned; if that URI
		// fails to parse, null comes back.
		if (requestUri == null) {
			try {
				return new URI("http://www.freight-app.example/unknow");
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
		return requestUri;
	}
}
