package com.dradetor.broker.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.broker.adapter.ContactAdapter;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.utils.ContactsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 从通讯录推荐: lists the phone's contacts, the broker ticks some and recommends the app to them
 * as drivers or cargo owners ("is_driver").
 */
public class ContactsListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private boolean isDriver;
    private ListView listView;
    private ContactAdapter adapter;
    private SparseBooleanArray checkedStates = new SparseBooleanArray();
    ArrayList<String[]> contacts = new ArrayList<String[]>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_list);

        isDriver = getIntent().getBooleanExtra("is_driver", false);
        ((TextView) findViewById(R.id.tv_common_titlebar_title)).setText("通讯录");
        bindClicks(R.id.iv_commmon_titlebar_back, R.id.btn_recommend);

        listView = (ListView) findViewById(R.id.list);
        listView.setEmptyView(findViewById(R.id.empty));
        adapter = new ContactAdapter(context, contacts);
        adapter.setCheckedStates(checkedStates);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        new LoadContactsTask().execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        checkedStates.put(position, !checkedStates.get(position));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_commmon_titlebar_back:
                finish();
                break;
            case R.id.btn_recommend:
                recommendSelected();
                break;
            default:
                break;
        }
    }

    private void recommendSelected() {
        List<String> phones = new ArrayList<String>();
        for (int i = 0; i < contacts.size(); i++) {
            if (checkedStates.get(i)) {
                phones.add(contacts.get(i)[1]);
            }
        }
        if (phones.isEmpty()) {
            Toast.makeText(context, "请选择联系人", Toast.LENGTH_SHORT).show();
            return;
        }
        BrokerApi.checkPhoneList(context, phones, isDriver, new RecommendContactCallback(this, context, true));
    }

    /**
     * Reads the contacts off the main thread, shows them and uploads them to the server.
     */
    class LoadContactsTask extends AsyncTask<Void, Void, ArrayList<String[]>> {

        @Override
        protected ArrayList<String[]> doInBackground(Void... params) {
            return ContactsUtils.getAllContacts(context);
        }

        @Override
        protected void onPostExecute(ArrayList<String[]> result) {
            if (isFinishing() || result == null) {
                return;
            }
            contacts.clear();
            contacts.addAll(result);
            checkedStates.clear();
            adapter.setItems(contacts);
            adapter.notifyDataSetChanged();
            BrokerApi.uploadContacts(context, result, new ContactsCommonResultCallback(this, context, false));
        }
    }
}
