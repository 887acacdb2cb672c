/*
 * Activity that only sets the my-lines layout as its content, adding no behaviour of its own.
 */
package com.dradetor.broker.activity;

import android.os.Bundle;

import com.dradetor.broker.R;
import com.dradetor.framework.activity.BaseActivity;

public class MyLinesActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_lines);
    }
}
