/*
 * Hosts a message-box list for a single message type. launch puts the title and type into the
 * intent, and onCreate uses them to choose the title-bar text and to create
 * MessageBoxActivityFragment for that type. The back icon finishes the screen, and because launch
 * starts it for a result, the result goes to the launching fragment.
 */
package com.dradetor.broker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.dradetor.broker.R;
import com.dradetor.broker.fragment.MessageBoxActivityFragment;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.view.TitleBarView;

/**
 * 通知消息列表
 *
 */
public class NotifyMessageActivity extends BaseActivity {

    private static final String EXTRA_MESSAGE_TITLE = "NotifyMessageActivity_message_title";
    private static final String EXTRA_MESSAGE_TYPE = "NotifyMessageActivity_message_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);

        Intent intent = getIntent();
        // When no type was passed, -1 is used, and that value is handed on to the fragment.
        int bid = intent.getIntExtra(EXTRA_MESSAGE_TYPE, -1);
        String title = intent.getStringExtra(EXTRA_MESSAGE_TITLE);

        TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
        // A non-empty passed title wins. Otherwise type 702 chooses the second message-box title
        // string, and every other type uses the notify title.
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        } else {
            if (bid == 702) {
                titleBar.setTitle(R.string.activity_messagebox_title2);
            } else {
                titleBar.setTitle(R.string.messagebox_notify);
            }
        }


        bindClicks(new int[]{R.id.iv_commmon_titlebar_back});

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, which avoids adding a second copy.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.layout_container, MessageBoxActivityFragment.newInstance
                    (bid)).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_commmon_titlebar_back:
                this.finish();
                break;
        }

    }

    /**
     * Started through the fragment, so onActivityResult is delivered to that fragment and not to
     * its activity.
     */
    public static void launch(Fragment fragment, String title, int messageType, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), NotifyMessageActivity.class);
        intent.putExtra(EXTRA_MESSAGE_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE_TYPE, messageType);
        fragment.startActivityForResult(intent, requestCode);
    }
}
