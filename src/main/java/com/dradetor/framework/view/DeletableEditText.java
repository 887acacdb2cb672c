/*
 * A RelativeLayout that inflates a layout holding an EditText and a right-hand ImageView, and
 * forwards common text calls to the EditText. What the icon does depends on a mode chosen from XML
 * attributes. In clear mode the icon shows only while the field has focus and text, and tapping it
 * empties the field. In password mode tapping it switches the input type between hidden and
 * visible password and swaps the icon image. The view itself listens for text changes, focus
 * changes and icon clicks, so init must run before readAttributes.
 */
package com.dradetor.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradetor.framework.AppResources;

public class DeletableEditText extends RelativeLayout implements TextWatcher,
        View.OnClickListener, View.OnFocusChangeListener {

    private static final String TAG = "DeletableEditText";

    private static final int MODE_CLEAR = 1;
    private static final int MODE_PASSWORD = 2;
    /**
     * Stays 0 unless an icon attribute sets it. At 0, clicks on the icon do nothing and the text
     * and focus listeners change nothing.
     */
    int mode;
    public int getInputType(){
        // Returns -1 when there is no inner field. getTextLength uses the same marker.
        return editText != null ? editText.getInputType() : -1;
    }

    public void setInputType(int inputType){
        if (editText != null) {
            editText.setInputType(inputType);
        }
    }
    public void setSelection(int position){
        if (editText != null) {
            editText.setSelection(position);
        }

    }

    public int getTextLength(){
        return  editText != null ? editText.length() : -1;
    }

    Context context;
    EditText editText;
    ImageView icon;
    int visibleIconRes, invisibleIconRes;

    /**
     * No attributes are read here, so mode stays 0 and the icon has no action.
     */
    public DeletableEditText(Context context) {
        super(context);
        init(context);
    }

    public DeletableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        readAttributes(context, attrs);
    }

    private void init(Context context) {
        this.context = context;
        // Inflating with this view as root attaches the layout's views directly to it, so
        // findViewById below finds them.
        inflate(this.context, AppResources.LayoutRes.deletable_edit_text, this);

        editText = (EditText) findViewById(AppResources.ViewIds.text);
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);

        icon = (ImageView) findViewById(AppResources.ViewIds.right_icon);
        icon.setOnClickListener(this);
    }

    @SuppressWarnings("deprecation")
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                AppResources.Styleable.DeletableEditText);

        // -1 marks an absent attribute. Only a hint given as a resource reference is applied,
        // because a literal string has no resource id.
        int resId = a.getResourceId(AppResources.Styleable.DeletableEditText_hint, -1);
        if (resId != -1) {
            editText.setHint(resId);
        }

        // -1 means the attribute was not given, and the inflated input type is kept.
        int inputType = a.getInt(AppResources.Styleable.DeletableEditText_inputType, -1);
        if (inputType != -1) {
            editText.setInputType(inputType);
        }

        String digits = a.getString(AppResources.Styleable.DeletableEditText_digits);
        if (!TextUtils.isEmpty(digits)) {
            // The listed characters become the only accepted keys, replacing the field's key
            // listener.
            DigitsKeyListener listener = DigitsKeyListener.getInstance(digits.toString());
            editText.setKeyListener(listener);
        }

        int maxLength = a.getInt(AppResources.Styleable.DeletableEditText_maxLength, -1);
        // A maxLength of 0 or more installs a length filter. A negative or absent value sets an
        // empty filter array, which removes any filters the inflated EditText had.
        if (maxLength >= 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else {
            editText.setFilters(new InputFilter[0]);
        }

        if (a.hasValue(AppResources.Styleable.DeletableEditText_textColor)) {
            int textColor = a.getColor(AppResources.Styleable.DeletableEditText_textColor, getResources().getColor(AppResources.ColorRes.black_33));
            editText.setTextColor(textColor);
        }

        if (a.hasValue(AppResources.Styleable.DeletableEditText_textColorHint)) {
            int textColorHint = a.getColor(AppResources.Styleable.DeletableEditText_textColorHint, getResources().getColor(AppResources.ColorRes.grey_c1));
            editText.setHintTextColor(textColorHint);
        }

        if (a.hasValue(AppResources.Styleable.DeletableEditText_textSize)) {
            // The dimension arrives in pixels, so it is applied with COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            int textSize = a.getDimensionPixelSize(AppResources.Styleable.DeletableEditText_textSize, 15);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        if (a.hasValue(AppResources.Styleable.DeletableEditText_imeOptions)) {
            int imeOptions = a.getInt(AppResources.Styleable.DeletableEditText_imeOptions, -1);
            editText.setImeOptions(imeOptions);
        }

        if (a.hasValue(AppResources.Styleable.DeletableEditText_imeActionLabel)) {
            // Accepts either a resource reference or a literal string.
            CharSequence imeActionLabel = a.getText(AppResources.Styleable.DeletableEditText_imeActionLabel);
            editText.setImeActionLabel(imeActionLabel, 0);
        }

        if (a.hasValue(AppResources.Styleable.DeletableEditText_editBackground)) {
            int backgroundColor = a.getColor(AppResources.Styleable.DeletableEditText_editBackground, getResources().getColor(AppResources.ColorRes.white));
            editText.setBackgroundColor(backgroundColor);
        }

        // delSrc selects clear mode. The password attributes are read after it, so either of them
        // overrides it to password mode.
        if (a.hasValue(AppResources.Styleable.DeletableEditText_delSrc)) {
            resId = a.getResourceId(AppResources.Styleable.DeletableEditText_delSrc, AppResources.DrawableRes.ic_edit_delete);
            icon.setImageResource(resId);
            mode = MODE_CLEAR;
        }

        // In password mode the icon is made visible at once. When both images are given,
        // invisibleSrc is applied last and is the one shown.
        if (a.hasValue(AppResources.Styleable.DeletableEditText_visibleSrc)) {
            visibleIconRes = a.getResourceId(AppResources.Styleable.DeletableEditText_visibleSrc, AppResources.DrawableRes.ic_pwd_visible);
            icon.setImageResource(visibleIconRes);
            icon.setVisibility(VISIBLE);
            mode = MODE_PASSWORD;
        }
        if (a.hasValue(AppResources.Styleable.DeletableEditText_invisibleSrc)) {
            invisibleIconRes = a.getResourceId(AppResources.Styleable.DeletableEditText_invisibleSrc, AppResources.DrawableRes.ic_pwd_invisible);
            icon.setImageResource(invisibleIconRes);
            icon.setVisibility(VISIBLE);
            mode = MODE_PASSWORD;
        }

    }

    public void setText(CharSequence text) {
        editText.setText(text);
        // The cursor is placed after the new text, so typing continues at the end.
        editText.setSelection(editText.length());
    }

    public void setHint(CharSequence text) {
        editText.setHint(text);
    }

    public void setTextColor(int color) {
        editText.setTextColor(color);
    }


    public String getText() {
        return editText.getText().toString();
    }

    @Override
    public void clearFocus() {
        // Focus is cleared on the inner EditText instead of going through the parent's own
        // clearFocus.
        editText.clearFocus();
    }

    public void requestEditFocus() {
        editText.requestFocus();
    }

    public EditText getEdit() {
        return editText;
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.ViewIds.right_icon) {
            if (mode == MODE_CLEAR) {
                // Clearing the text fires afterTextChanged with an empty field, which hides the
                // icon.
                editText.setText(null);
            } else if (mode == MODE_PASSWORD) {
                // Only these two exact input types are toggled. Any other type, such as a numeric
                // password, makes the click do nothing. Hidden shows invisibleIconRes and visible
                // shows visibleIconRes, and the cursor is moved to the end after each switch.
                if (editText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    editText.setSelection(editText.length());
                    icon.setImageResource(invisibleIconRes);
                } else if (editText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    editText.setSelection(editText.length());
                    icon.setImageResource(visibleIconRes);
                }

            }


        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

        // Only clear mode reacts, and the icon follows whether the field has text. This also runs
        // without focus, so setText on an unfocused field can show the icon.
        if (mode == MODE_CLEAR) {

            if (editable != null && editable.length() > 0) {
                icon.setVisibility(VISIBLE);
            } else {
                icon.setVisibility(GONE);
            }

        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Gaining focus shows the icon only if there is text. Losing focus always hides it in
        // clear mode.
        if (mode == MODE_CLEAR) {
            if (hasFocus) {
                String text = editText.getText().toString();
                if (text != null && text.length() > 0) {
                    icon.setVisibility(VISIBLE);
                } else {
                    icon.setVisibility(GONE);
                }

            } else {
                icon.setVisibility(GONE);
            }

        }

    }

}
