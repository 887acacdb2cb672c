/*
 * Hosts AddLineActivityFragment and lets it veto leaving: finish and back both ask
 * fragment.confirmDiscard, and a true answer keeps the screen open. The cancelable extra decides
 * whether the title bar shows a back arrow and whether the back key does anything at all.
 */
package com.dradetor.broker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dradetor.broker.R;
import com.dradetor.broker.fragment.AddLineActivityFragment;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.view.TitleBarView;

/**
 * 添加线路
 * 
 */
public class AddLineActivity extends BaseActivity {
	private TitleBarView titleBar;
	private AddLineActivityFragment fragment;
	private boolean cancelable = true;// 是否可以取消

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_add_line);

		titleBar = (TitleBarView) findViewById(R.id.common_titlebar);
		// The field's initial true is overwritten here, so an intent without the extra makes the
		// screen non-cancelable.
		cancelable = getIntent().getBooleanExtra("cancelable", false);

		if (cancelable) {
			titleBar.setLeftViewDefaultBack();
		} else {
			titleBar.setBackVisiable(false);
		}

		// Looking the fragment up by container first reuses the one restored after recreation
		// instead of adding a second copy.
		fragment = (AddLineActivityFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		if (fragment == null) {
			fragment = new AddLineActivityFragment();

			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, fragment).commit();
		}
	}

	@Override
	public void onBackPressed() {
		// When the screen is not cancelable, the back key is swallowed entirely; when it is,
		// leaving happens only if confirmDiscard returns false.
		if (cancelable) {
			if (!fragment.confirmDiscard()) {
				super.onBackPressed();
			}
		}
	}

	@Override
	public void finish() {
		if (!fragment.confirmDiscard()) {
			super.finish();
		}
	}

	/**
	 * 
	 * @param activity
	 * @param cancelable
	 *            是否可以取消添加（是否显示返回按钮）
	 * @param requestCode
	 */
	public static void start(Activity activity, boolean cancelable,
			int requestCode) {
		Intent intent = new Intent(activity, AddLineActivity.class);
		intent.putExtra("cancelable", cancelable);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Opens the screen cancelable, without waiting for a result.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, AddLineActivity.class);
		intent.putExtra("cancelable", true);
		context.startActivity(intent);
	}

	/**
	 * 
	 * @param fragment
	 * @param cancelable
	 *            是否可以取消添加（是否显示返回按钮）
	 * @param requestCode
	 */
	public static void startFromFragment(Fragment fragment, boolean cancelable,
			int requestCode) {
		Intent intent = new Intent(fragment.getActivity(), AddLineActivity.class);
		intent.putExtra("cancelable", cancelable);
		fragment.startActivityForResult(intent, requestCode);
	}
}
