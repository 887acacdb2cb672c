/*
 * Edit screen for one text value. start opens it for a result with the old value prefilled, and
 * the OK button returns the non-empty edited text with RESULT_OK under EXTRA_DATA_RESULT_KEY.
 */
package com.dradetor.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dradetor.framework.AppResources.LayoutRes;
import com.dradetor.framework.AppResources.StringIds;
import com.dradetor.framework.AppResources.ViewIds;
import com.dradetor.framework.view.DeletableEditText;
import com.dradetor.framework.view.TitleBarView;

public class ModifyDataActivity extends BaseActivity {

    /**
     * Public so the caller can read the edited text from the result Intent.
     */
    public static final String EXTRA_DATA_RESULT_KEY = "ModifyDataActivity_data_result";
    public static final String EXTRA_DATA_OLD_KEY = "ModifyDataActivity_data_old";
    private DeletableEditText dataEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_modify);
        TitleBarView mTitleBar = (TitleBarView) findViewById(ViewIds.common_titlebar);
        mTitleBar.setTitle(getString(StringIds.chat_group_set));
        mTitleBar.setOKVisiable(true);
        mTitleBar.setOKViewText(StringIds.finish);

        dataEdit = (DeletableEditText) findViewById(ViewIds.dt_data);
        String old = getIntent().getStringExtra(EXTRA_DATA_OLD_KEY);
        // A null or empty old value leaves the field blank.
        if (!TextUtils.isEmpty(old)) {
            dataEdit.setText(old);
        }

        bindClicks(new int[]{ViewIds.iv_commmon_titlebar_back, ViewIds.tv_commmon_titlebar_ok});
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Back finishes without setResult, so the caller gets RESULT_CANCELED and no data.
        if (id == ViewIds.iv_commmon_titlebar_back) {
            finish();
        } else if (id == ViewIds.tv_commmon_titlebar_ok) {
            String content = dataEdit.getText();
            // Empty text shows a toast and keeps the screen open, so an empty value is never
            // returned.
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(context, StringIds.chat_group_name_no_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent data = new Intent();
            data.putExtra(EXTRA_DATA_RESULT_KEY, content);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * req comes back as the request code in the caller's onActivityResult.
     */
    public static void start(Activity activity, String oldData, int req) {
        Intent intent = new Intent(activity, ModifyDataActivity.class);
        intent.putExtra(EXTRA_DATA_OLD_KEY, oldData);
        activity.startActivityForResult(intent, req);
    }
}
