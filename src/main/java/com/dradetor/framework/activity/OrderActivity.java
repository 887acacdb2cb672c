/*
 * Hosts the order detail screen: it puts an OrderDetailFragment, built from the order id in the
 * launching Intent, into a container layout and hides the activity's own title bar. startForResult
 * is the entry point that packs that id into the Intent.
 */
package com.dradetor.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dradetor.framework.R;
import com.dradetor.framework.fragment.OrderDetailFragment;
import com.dradetor.framework.view.TitleBarView;

public class OrderActivity extends BaseActivity {

    public static final String ORDER_ID_EXTRA = "OrderActivity_order_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
        // The fragment inflates and fills its own title bar, so this one is hidden to avoid
        // showing two.
        titleBar.setVisibility(View.GONE);
        Intent intent = getIntent();
        String id = intent.getStringExtra(ORDER_ID_EXTRA);
        OrderDetailFragment fragment = OrderDetailFragment.newInstance(id);

        // On recreation the fragment manager restores the earlier fragment, so adding again would
        // stack a second copy; commitAllowingStateLoss does not throw if state was already saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.layout_container, fragment)
                    .commitAllowingStateLoss();
        }
    }

    public static void startForResult(Fragment outgoing, String orderId, int requestCode) {
        Intent intent = new Intent(outgoing.getActivity(), OrderActivity.class);
        intent.putExtra(ORDER_ID_EXTRA, orderId);

        // The request goes through the host activity, so the result is delivered to that
        // activity's onActivityResult with this requestCode.
        outgoing.getActivity().startActivityForResult(intent, requestCode);
    }
}
