/*
 * A title bar that inflates the common title-bar layout into itself and then runs initTask, a
 * TitleBarInitializer built with this view. The inflated flag limits inflation to one time. It
 * happens straight away in a constructor when the AttributeSet it passes is non-null, and
 * otherwise on the first gain of window focus. The setters act on the left, title and OK view
 * fields directly, so those fields must be assigned before any setter runs. The left slot shows
 * either its text or its image, and the OK text view shows either text or a background.
 */
package com.dradetor.framework.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.framework.AppResources;

public class TitleBarView extends FrameLayout
{
    protected ImageView leftImageView;
    protected TextView leftTextView;
    protected TextView titleView;
    protected TextView okTextView;
    protected ImageView okImageView;
    protected Context context;
    // The same views under the names TitleBarInitializer binds them by.
    ImageView backIcon;
    TextView backText;
    TextView titleText;
    TextView okText;
    ImageView okIcon;

    /**
     * Set before inflating on both paths, so the layout and the initializer run only once.
     */
    private boolean inflated = false;
    //if TitleBarView init in xml, the @AttributeSet won't be null;
    //the layout is only inflated when it is set
    AttributeSet attributes = null;

    public TitleBarView(Context context)
    {
        super(context);
        this.context = context;
        // attributes is still null here, so nothing inflates now; onWindowFocusChanged does it
        // later.
        inflateTitleBar(attributes);
    }

    public TitleBarView(Context context, AttributeSet attr)
    {
        super(context, attr);
        this.context = context;
        attributes = attr;
        inflateTitleBar(attributes);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, AttributeSet attr)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The extra attr is only stored; whether to inflate now depends on attrs.
        attributes = attr;
        this.context = context;
        inflateTitleBar(attrs);
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyle, AttributeSet attr)
    {
        super(context, attrs, defStyle);
        attributes = attr;
        this.context = context;
        inflateTitleBar(attrs);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        if (hasFocus && !inflated)
        {
            inflated = true;
            // Passing this as the root attaches the layout's children straight into this
            // FrameLayout.
            inflate(context, AppResources.LayoutRes.common_titlebar, this);
            // Runs after inflation so the initializer can find the inflated children.
            initTask.run();
        }

        super.onWindowFocusChanged(hasFocus);
    }

    private void inflateTitleBar(AttributeSet attrs){
        if (!inflated){
            if (attrs != null){
                inflated = true;
                inflate(context, AppResources.LayoutRes.common_titlebar, this);

                initTask.run();
            }
        }
    }

    /**
     * These id getters return fixed resource ids and do not depend on whether inflation has
     * happened.
     */
    public int getBackTextViewID(){
        return AppResources.ViewIds.tv_commmon_titlebar_back;
    }
    public int getBackImageViewID(){
        return AppResources.ViewIds.iv_commmon_titlebar_back;
    }
    public int getOKTextViewID(){
        return AppResources.ViewIds.tv_commmon_titlebar_ok;
    }
    public int getOKImageViewID(){
        return AppResources.ViewIds.iv_commmon_titlebar_ok;
    }

    public void setTitle(String text){
        titleView.setText(text);
    }
    public void setTitle(int resId){
        titleView.setText(resId);
    }

    @SuppressWarnings("deprecation")
    public void setBackVisiable(boolean visiable){
        // GONE frees the back views' space, unlike the OK setters below, which use INVISIBLE and
        // keep it.
        int cvis = visiable ? View.VISIBLE : View.GONE;
        leftTextView.setVisibility(cvis);
        leftImageView.setVisibility(cvis);
    }
    public void setOnBackClickListener(OnClickListener clickListener){
        leftTextView.setOnClickListener(clickListener);
        leftImageView.setOnClickListener(clickListener);
    }
    /**
     * Each of these left-slot setters shows either the text or the image and hides the other.
     */
    public void setLeftViewDefaultBack(){
        leftTextView.setVisibility(GONE);
        leftImageView.setVisibility(VISIBLE);
        leftImageView.setImageResource(AppResources.DrawableRes.btn_nav_back);
    }
    public void setLeftViewBack(int resourceID){
        leftTextView.setVisibility(GONE);
        leftImageView.setVisibility(VISIBLE);
        leftImageView.setImageResource(resourceID);
    }
    public void setLeftViewText(String text){
        leftTextView.setText(text);
        leftTextView.setVisibility(VISIBLE);
        leftImageView.setVisibility(GONE);
    }

    public void setOKVisiable(boolean visiable){
        int cvis = visiable ? View.VISIBLE : View.INVISIBLE;
        okTextView.setVisibility(cvis);
    }
    public void setOnOKClickListener(OnClickListener clickListener){
        okTextView.setOnClickListener(clickListener);
    }
    public void setOKViewBackground(int backgrounID){
        // Text and background are exclusive: setting a background clears the text, and setting
        // text removes the background with resource 0.
        okTextView.setText("");
        okTextView.setBackgroundResource(backgrounID);
    }
    public void setOKViewText(String text){
        okTextView.setText(text);
        okTextView.setBackgroundResource(0);
    }
    public void setOKViewText(int stringID){
        okTextView.setText(stringID);
        okTextView.setBackgroundResource(0);
    }

    public void setOKImageVisiable(boolean visiable){
        int cvis = visiable ? View.VISIBLE : View.INVISIBLE;
        okImageView.setVisibility(cvis);
    }
    public void setOnOKImageClickListener(OnClickListener clickListener){
        okImageView.setOnClickListener(clickListener);
    }
    public void setOKImageResource(int resourceID){
        okImageView.setImageResource(resourceID);
    }
    public void setOKImageDrawable(Drawable drawable){
        okImageView.setImageDrawable(drawable);
    }

    public void setCancelLabel()
    {
        // Only text and background change; visibility is left as is, so the label appears only if
        // the text view is already visible.
        leftTextView.setText(AppResources.StringIds.cancel);
        leftTextView.setBackgroundResource(0);
    }

    public void setLeftViewCancel(String text)
    {
    	leftTextView.setText(text);
    	leftTextView.setBackgroundResource(0);
    }

    public void setLeftViewCancel(int resourceID)
    {
    	leftTextView.setText(resourceID);
    	leftTextView.setBackgroundResource(0);
    }

    /**
     * Field initializers run before constructor bodies, so initTask is ready when a constructor
     * calls inflateTitleBar.
     */
    private Runnable initTask = new TitleBarInitializer(this);
    
}
