/*
 * Hosts a GoodsListFragment built from the "reverse" intent extra and sends back presses to it.
 */
package com.dradetor.broker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradetor.broker.R;
import com.dradetor.broker.fragment.GoodsListFragment;
import com.dradetor.framework.activity.BaseDialActivity;

public class GoodsListActivity extends BaseDialActivity {

    private static final String EXTRA_REVERSE = "reverse";
    private GoodsListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_goods_list);
        // Looks up an existing fragment first, so after recreation the restored instance is reused
        // and kept in listFragment, and a new one is added only when none exists.
        listFragment = (GoodsListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        if (listFragment == null) {
            listFragment = GoodsListFragment.newInstance(
                    getIntent().getBooleanExtra(EXTRA_REVERSE, false));
            // The fragment is kept in a field so back can go through it.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
                    listFragment).commit();
        }
    }

    public static void start(Context context, boolean publishedLoad) {
        Intent i = new Intent(context, GoodsListActivity.class);
        i.putExtra(EXTRA_REVERSE, publishedLoad);
        context.startActivity(i);
    }

    /**
     * super.onBackPressed is not called, so back does nothing here beyond the fragment's onReload.
     */
    @Override
    public void onBackPressed() {
        // The fragment closes its sort popup first, and otherwise finishes this screen.
        listFragment.onReload();
    }
}
