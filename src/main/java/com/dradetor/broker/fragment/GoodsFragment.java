/*
 * Hosts a single GoodsListFragment inside R.id.fragment_container and passes events to it.
 * showListFragment reuses a child already held by the child fragment manager, or adds a new one,
 * and then shows it. Hidden-state changes are forwarded to every child, and activity results are
 * forwarded only while the list is visible.
 */
package com.dradetor.broker.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradetor.broker.R;
import com.dradetor.framework.fragment.BaseFragment;
import com.dradetor.framework.utils.Logger;

import java.util.List;

public class GoodsFragment extends BaseFragment {

    public static final String MAP_MODE = "map_mode";

    /**
     * Cached child; it is filled in lazily by showListFragment.
     */
    GoodsListFragment listFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods, null);

        // The add transaction commits asynchronously, so it runs after the returned view holds the
        // container.
        showListFragment();

        return view;
    }

    /**
     * 显示货源列表页面
     */
    public void showListFragment() {
        // Looks for an existing child first, for example one restored by the fragment manager, so
        // that a second copy is not added.
        if ( listFragment == null ) {
            listFragment = (GoodsListFragment) getChildFragmentManager()
                    .findFragmentById(R.id.fragment_container);
        }
        if ( listFragment == null ) {
            listFragment = new GoodsListFragment();
            getChildFragmentManager().beginTransaction().add(R.id.fragment_container,
                    listFragment).commitAllowingStateLoss();
        }

        getChildFragmentManager().beginTransaction().show(listFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The framework does not pass onHiddenChanged on to child fragments, so each child is told
        // here.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if ( fragments != null ) {
            int size = fragments.size();
            Logger.debug("GoodsFragment onHiddenChanged", "child fragment count:" + size);
            for ( int i=0; i<size; i++ ) {
                Fragment fragment = fragments.get(i);
                fragment.onHiddenChanged(hidden);
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the list only while it is visible; otherwise they are dropped.
        if ( listFragment != null && listFragment.isVisible() ) {
            listFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static Fragment newMapInstance() {
        Fragment fragment = new GoodsFragment();

        Bundle argument = new Bundle();
        // Marks the instance with MAP_MODE set to true; nothing in this class reads it.
        argument.putBoolean(MAP_MODE, true);
        fragment.setArguments(argument);

        return fragment;
    }
}
