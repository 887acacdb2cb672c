/*
 * Full-screen host for MessageBoxFragment: it reuses the shared fragment-container layout, hides
 * that layout's title bar and puts the fragment in the container.
 */
package com.dradetor.broker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dradetor.broker.R;
import com.dradetor.broker.fragment.MessageBoxFragment;
import com.dradetor.framework.activity.BaseActivity;

public class MessageBoxActivity extends BaseActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        // This screen does not use the shared container layout's title bar.
        findViewById(R.id.title_bar).setVisibility(View.GONE);
        // Adds the fragment on first create only; on recreation the fragment manager
        // restores the existing one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.layout_container, new MessageBoxFragment()).commitAllowingStateLoss();
        }
    }

    /**
     * Plain intent with no extras or flags, started from the caller's context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MessageBoxActivity.class);
        context.startActivity(intent);
    }
}
