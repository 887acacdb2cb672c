package com.dradetor.broker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.view.TitleBarView;

/**
 * 消息详情: shows a text message's title and body; web links in the body open in WebViewActivity.
 */
public class MessageBoxTextDetailActivity extends BaseActivity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_MESSAGE = "message";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_text_detail);

        TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setTitle("消息详情");
        titleBar.setOnBackClickListener(new MessageBoxClickListener(this));

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String message = getIntent().getStringExtra(EXTRA_MESSAGE);
        ((TextView) findViewById(R.id.message_title)).setText(title);

        TextView messageView = (TextView) findViewById(R.id.message_content);
        if (!TextUtils.isEmpty(message)) {
            SpannableString text = new SpannableString(message);
            Linkify.addLinks(text, Linkify.WEB_URLS);
            // 链接在应用内的浏览器中打开
            for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                text.removeSpan(span);
                text.setSpan(new MessageBoxLinkSpan(this, span), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            messageView.setText(text);
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public static void start(Context context, String title, String desc) {
        Intent intent = new Intent(context, MessageBoxTextDetailActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, desc);
        context.startActivity(intent);
    }
}
