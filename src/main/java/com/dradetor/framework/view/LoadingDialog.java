/*
 * Shows a modal loading dialog with a message and a looping frame animation. The constructor
 * inflates the view, starts the animation and builds the dialog, so the animation runs from
 * construction on. show and dismiss catch and print any exception from the dialog, and dismiss
 * stops the animation only when the dialog was showing. The remaining methods are aliases of
 * these.
 */
package com.dradetor.framework.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.framework.AppResources;

public class LoadingDialog {

    public Dialog dialog;
    private AnimationDrawable animation = null;

    @SuppressLint("InflateParams")
    public LoadingDialog(Context context, String message) {
        View v = LayoutInflater.from(context).inflate(AppResources.LayoutRes.progress_view, null);
        ((TextView)v.findViewById(AppResources.ViewIds.progress_message)).setText(message);
		ImageView loadingImg = (ImageView)v.findViewById(AppResources.ViewIds.progress_view);
		loadingImg.setImageResource(AppResources.DrawableRes.loading_animation_burro);
		// Only an AnimationDrawable resource works here; any other drawable makes this cast fail.
		animation = (AnimationDrawable)loadingImg.getDrawable();
        if (animation != null) {
            // Not one-shot, so the frames repeat until dismiss stops them.
            animation.setOneShot(false);
            animation.start();
        }
		dialog = new Dialog(context, AppResources.StyleRes.dialog);
		dialog.setContentView(v);
        // Taps outside don't close it unless setTouchOutsideCancelable(true) is called.
        dialog.setCanceledOnTouchOutside(false);
    }

    public void show() {
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTouchOutsideCancelable(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            animation.stop();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    // Older names of show, dismiss and isShowing.

    public void showLoading() {
        show();
    }

    public void hideLoading() {
        dismiss();
    }

    public void hide() {
        dismiss();
    }

    public boolean isLoading() {
        return isShowing();
    }
}
