/*
 * Hosts a LineGoodsFragment in fragment_container and passes it the "reverse" flag, which start()
 * sets.
 */
package com.dradetor.broker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradetor.broker.R;
import com.dradetor.broker.fragment.LineGoodsFragment;
import com.dradetor.framework.activity.BaseActivity;

public class LineGoodsListActivity extends BaseActivity {

    private static final String EXTRA_REVERSE = "reverse";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_goods_list);
        // On recreation the fragment manager restores the fragment itself, so adding one only when
        // there is no saved state avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(
                    R.id.fragment_container,
                    LineGoodsFragment.newInstance(getIntent().getBooleanExtra(EXTRA_REVERSE, false)))
                    .commit();
        }
    }

    public static void start(Context context, boolean publishedLoad) {
        Intent i = new Intent(context, LineGoodsListActivity.class);
        i.putExtra(EXTRA_REVERSE, publishedLoad);
        context.startActivity(i);
    }
}
