// Stand-in for the GridPasswordView widget library (not served here): a row of six cells showing
// one dot per digit typed. Digits come from a PasswordInputPad (or appendDigit/deleteDigit); every
// change is told to the listener's a_(password), and the sixth digit also to c(password).
package com.jungly.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GridPasswordView extends LinearLayout {

    /**
     * Told of each change of the password (a_) and of a full password (c).
     */
    public interface a_2 {
        void a_(String password);

        void c(String password);
    }

    public interface OnPasswordChangedListener extends a_2 {
    }

    private static final int LENGTH = 6;
    private static final String DOT = "●";

    private final StringBuilder password = new StringBuilder();
    private final TextView[] cells = new TextView[LENGTH];
    private a_2 listener;

    public GridPasswordView(Context context) {
        super(context);
        init(context);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GridPasswordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.WHITE);
        frame.setStroke((int) Math.max(1, density), Color.LTGRAY);
        setBackgroundDrawable(frame);
        for (int i = 0; i < LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.BLACK);
            cell.setTextSize(18);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.TRANSPARENT);
            border.setStroke((int) Math.max(1, density / 2), Color.LTGRAY);
            cell.setBackgroundDrawable(border);
            cells[i] = cell;
            addView(cell, new LayoutParams(0, (int) (48 * density), 1));
        }
    }

    public void setOnPasswordChangedListener(a_2 listener) {
        this.listener = listener;
    }

    public String getPassWord() {
        return password.toString();
    }

    public void setPassword(String value) {
        password.setLength(0);
        if (value != null) {
            for (int i = 0; i < value.length() && password.length() < LENGTH; i++) {
                if (Character.isDigit(value.charAt(i))) {
                    password.append(value.charAt(i));
                }
            }
        }
        changed();
    }

    public void clear() {
        setPassword("");
    }

    public void a() {
        clear();
    }

    public void appendDigit(char digit) {
        if (password.length() < LENGTH && Character.isDigit(digit)) {
            password.append(digit);
            changed();
        }
    }

    public void deleteDigit() {
        if (password.length() > 0) {
            password.setLength(password.length() - 1);
            changed();
        }
    }

    private void changed() {
        for (int i = 0; i < LENGTH; i++) {
            cells[i].setText(i < password.length() ? DOT : "");
        }
        String value = password.toString();
        if (listener != null) {
            listener.a_(value);
            if (value.length() == LENGTH) {
                listener.c(value);
            }
        }
    }
}
