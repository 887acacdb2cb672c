// Stand-in for the number pad that goes with the GridPasswordView library (not served here): a
// 4 x 3 grid of keys 1-9, (blank), 0 and delete that types into the GridPasswordView it is given.
package com.jungly.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PasswordInputPad extends LinearLayout implements View.OnClickListener {

    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "⌫"};

    private GridPasswordView gridPasswordView;

    public PasswordInputPad(Context context) {
        super(context);
        init(context);
    }

    public PasswordInputPad(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PasswordInputPad(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.rgb(0xD2, 0xD5, 0xDB));
        float density = context.getResources().getDisplayMetrics().density;
        int gap = (int) Math.max(1, density);
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (int col = 0; col < 3; col++) {
                String key = KEYS[row * 3 + col];
                TextView button = new TextView(context);
                button.setGravity(Gravity.CENTER);
                button.setTextSize(22);
                button.setTextColor(Color.BLACK);
                button.setText(key);
                button.setTag(key);
                if (key.length() > 0) {
                    button.setBackgroundColor(Color.WHITE);
                    button.setOnClickListener(this);
                }
                LayoutParams lp = new LayoutParams(0, (int) (52 * density), 1);
                lp.setMargins(gap, gap, gap, gap);
                line.addView(button, lp);
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setGridPasswordView(GridPasswordView view) {
        this.gridPasswordView = view;
    }

    @Override
    public void onClick(View v) {
        if (gridPasswordView == null) {
            return;
        }
        String key = (String) v.getTag();
        if ("⌫".equals(key)) {
            gridPasswordView.deleteDigit();
        } else if (key.length() == 1) {
            gridPasswordView.appendDigit(key.charAt(0));
        }
    }
}
