package com.dradetor.broker.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradetor.broker.R;
import com.dradetor.framework.fragment.BaseDialogFragment;
import com.dradetor.framework.view.TitleBarView;

public class IgnoreListFragment extends BaseDialogFragment {

    private static final String ARG_PARAM1 = "param1";

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment IgnoreListFragment.
     */
    public static IgnoreListFragment newInstance() {
        IgnoreListFragment fragment = new IgnoreListFragment();
        return fragment;
    }

    @Override
    protected void applyDialogStyle() {
        setStyle(STYLE_NORMAL, R.style.MyDialogWindowAnim);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.MyDialogWindowAnim);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ignore_list, container, false);
        TitleBarView titleBarView = (TitleBarView) view.findViewById(R.id.titlebar);
        titleBarView.setOnBackClickListener(new IgnoreListDismissClick(this));

        return view;
    }

}
