/*
 * Shows the user's invitation code, points and the names of invited users. A background task
 * started in onCreate loads the data and hands it to showInvitations. The invited names go into a
 * list of single-key maps that a SimpleAdapter maps onto tv_user_name. The adapter's backing list
 * is cleared, and the new rows are handed to a runnable posted to the UI thread.
 */
package com.dradetor.framework.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.bean.UserInvitationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyInvitationActivity extends BaseActivity {
    private static final String USERNAME_KEY = "username";
    private TextView codeView;
    private TextView pointsView;
    private ListView listView;
    SimpleAdapter adapter;
    /**
     * The SimpleAdapter's backing list. Each element is a map whose USERNAME_KEY entry fills
     * tv_user_name.
     */
    ArrayList invitedList = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_my_invitation);
        codeView = (TextView) findViewById(AppResources.ViewIds.tv_my_code);
        pointsView = (TextView) findViewById(AppResources.ViewIds.tv_my_points);
        listView = (ListView) findViewById(AppResources.ViewIds.list);
        adapter = new SimpleAdapter(context, invitedList, AppResources.LayoutRes.item_my_invite,
                new String[]{USERNAME_KEY}, new int[]{AppResources.ViewIds.tv_user_name});
        listView.setAdapter(adapter);
        loadInvitations();
    }

    private void loadInvitations() {
        showLoading();
        // The task receives the context as its execute argument.
        new InvitationLoadTask(this).execute(context);
    }

    void showInvitations(UserInvitationInfo info) {
        codeView.setText(info.codeInfo.code);
        pointsView.setText(info.codeInfo.score);

        ArrayList data = new ArrayList<Map<String, String>>();
        for (UserInvitationInfo.UserInvitationListInfo item : info.invitationList) {
            // Capacity 1, since each map holds only the username.
            Map<String, String> map = new HashMap<String, String>(1);
            map.put(USERNAME_KEY, item.invitedName);
            data.add(map);
        }
        // The shared list is emptied before the new rows are posted through
        // InvitationUpdateRunnable.
        invitedList.clear();
        runOnUiThread(new InvitationUpdateRunnable(this, data));
    }
}
