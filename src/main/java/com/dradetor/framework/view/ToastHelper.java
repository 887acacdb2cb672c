/*
 * Builds and shows toasts through a single static Toast. Every factory cancels the current toast
 * and replaces it, so at most one of these toasts is live at a time. Factories return a new helper
 * whose chainable setters and show act on that static toast. A call through an older helper
 * therefore lands on the newest toast.
 */
package com.dradetor.framework.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.framework.AppResources;

import java.util.Timer;

/**
 * 创建的Toast均为静态状态，同一时间只保留一个Toast
 */
public class ToastHelper {
	public static Toast toast;
	Timer timer;
	int remainingSeconds;

	private ToastHelper() {
	}

	private void configureText(Context context, String text, int duration) {
		if (toast != null)
			toast.cancel();
		// Plain text toasts are centred by default.
		toast = Toast.makeText(context, text, duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
	}

	private void configureCustom(Context context, String text, int iconResId,
			int duration) {
		// Custom toasts inflate their own layout with an icon and text. No gravity is set, so they
		// keep the Toast's default position.
		View layout = LayoutInflater.from(context).inflate(
				AppResources.LayoutRes.toast_view, null);
		ImageView image = (ImageView) layout
				.findViewById(AppResources.ViewIds.icon);
		image.setImageResource(iconResId);
		TextView textView = (TextView) layout
				.findViewById(AppResources.ViewIds.toast_text);
		textView.setText(text);
		if (toast != null)
			toast.cancel();
		toast = new Toast(context);
		toast.setDuration(duration);
		toast.setView(layout);
	}

	public static ToastHelper makeText(Context context, String text,
			int duration) {
		ToastHelper helper = new ToastHelper();
		helper.configureText(context, text, duration);
		return helper;
	}

	public static ToastHelper makeText(Context context, int textResId,
			int duration) {
		return makeText(context, context.getString(textResId), duration);
	}

	public static ToastHelper makeCustomText(Context context, String text,
			int iconResId, int duration) {
		ToastHelper helper = new ToastHelper();
		helper.configureCustom(context, text, iconResId, duration);
		return helper;
	}

	public static ToastHelper makeIconText(Context context, int textResId,
			int duration) {
		// Always uses the same drawable for the icon.
		return makeCustomText(context, context.getString(textResId),
				AppResources.DrawableRes.ic_share_app_icon_owner, duration);
	}

	public static ToastHelper makeCustomText(Context context, int textResId,
			int iconResId, int duration) {
		return makeCustomText(context, context.getString(textResId),
				iconResId, duration);
	}

	public ToastHelper setGravity(int gravity, int xOffset, int yOffset) {
		toast.setGravity(gravity, xOffset, yOffset);
		return this;
	}

	public ToastHelper setCenter(int gravity) {
		// Centres the toast with zero offsets, whatever gravity value is passed.
		toast.setGravity(Gravity.CENTER, 0, 0);
		return this;
	}

	public ToastHelper setDuration(int duration) {
		toast.setDuration(duration);
		return this;
	}

	/**
	 * Starts a new Timer that runs a ToastTimerTask at once and then every 1000 ms. The task
	 * receives this helper, so it can reach remainingSeconds and timer.
	 */
	public void startCountdown(int seconds) {
		this.remainingSeconds = seconds;
		timer = new Timer();
		timer.schedule(new ToastTimerTask(this), 0, 1000);
	}

	public void show() {
		// toast is non-null here, because helpers come only from the factories and each factory
		// assigns it.
		toast.show();
	}

	public static void cancelToast() {
		if (toast != null)
			toast.cancel();
	}
}
