package com.dradetor.uilib.huanxin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 聊天输入框（可粘贴文字）
 */
public class PasteEditText extends EditText {

    /**
     * The three constructors mirror EditText's, so the view can be built in code or inflated from
     * layout XML with or without a default style.
     */
    public PasteEditText(Context context) {
        super(context);
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
