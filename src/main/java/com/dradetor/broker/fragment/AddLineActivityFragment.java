/*
 * Shows the broker's route lines in a list beneath a header that holds the start address and a
 * listen switch. refreshLines empties the lists, asks BrokerDataCache to load the lines and asks
 * the API for the start city. The lines come back as a "my_auth_lines_update" event, which refills
 * lines (the adapter's backing list) and addedLines (the set used for duplicate and province
 * checks). The commit button opens a picker of provinces that are not yet the end of any line,
 * tapping or long-pressing a row asks before deleting it, and the switch saves the order push
 * setting.
 */
package com.dradetor.broker.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.broker.activity.SetStartAddressActivity;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.broker.bean.BrokerLinersListBean;
import com.dradetor.broker.bean.OrderPushStatus;
import com.dradetor.broker.bean.StartCityResponse;
import com.dradetor.broker.db.CityHelper;
import com.dradetor.broker.order.BrokerDataCache;
import com.dradetor.broker.widget.CityPickerPopup2;
import com.dradetor.framework.adapter.BaseListAdapter;
import com.dradetor.framework.fragment.BaseFragment;
import com.dradetor.framework.utils.DensityUtils;
import com.dradetor.framework.view.ConfirmDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AddLineActivityFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener {

    private ListView listView;
    TextView startAddressView;
    StartCityResponse.Data startCity;
    /**
     * Shared by reference with the adapter, so it is always changed in place with clear and add,
     * followed by notifyDataSetChanged. Assigning a new list would leave the adapter showing the
     * old one.
     */
    ArrayList<BrokerLinersListBean.LinesItem> lines = new ArrayList<>();
    /**
     * Read by addLine and buildLineKey; while it is null, addLine returns without doing anything.
     */
    BrokerLinersListBean.LinesItem selectedLine;
    private AddLineAdapter adapter;
    /**
     * Mirrors lines as a set for the contains check in addLine and for getUnaddedProvinces.
     * Membership depends on the equals and hashCode of LinesItem.
     */
    private Set<BrokerLinersListBean.LinesItem> addedLines = new HashSet<>();
    SwitchCompat listenSwitch;
    private ViewGroup headerView;
    private CityPickerPopup2 provincePopup;
    /**
     * One-shot flag: when it is set, the next onCheckedChanged clears it and skips saving.
     */
    boolean ignoreCheckChange = false;
    /**
     * Read by confirmDiscard, which clears it after showing its prompt.
     */
    boolean hasUnsavedChanges = false;
    private static final int REQUEST_START_ADDRESS = 1001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_line, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init header view
        headerView = (ViewGroup) View.inflate(getActivity(), R.layout.header_add_line, null);
        startAddressView = (TextView) headerView.findViewById(R.id.tv_start_address);
        listenSwitch = (SwitchCompat) headerView.findViewById(R.id.switch_listen);

        listView = (ListView) view.findViewById(R.id.listview_add_lines);
        // The header is item 0, so list positions are one greater than indices into lines. It is
        // not selectable, so only line rows open the delete dialog.
        listView.addHeaderView(headerView, null, false);
        // Adapter positions exclude the header, so fillView indexes lines directly.
        adapter = new AddLineAdapter(context, lines);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        view.findViewById(R.id.btn_commit).setOnClickListener(this);
        view.findViewById(R.id.rl_start_address).setOnClickListener(this);
        view.findViewById(R.id.rl_end_address).setOnClickListener(this);

        // Called only after the list and adapter exist, since refreshLines notifies the adapter.
        refreshLines();
    }

    public void refreshLines() {
        // Clearing and notifying first leaves the list empty on screen until the event handler
        // below refills it.
        addedLines.clear();
        lines.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The start city request below runs independently of this line load.
        BrokerDataCache.getInstance().loadLines(context, true);

        loadStartCity();
    }

    public void loadOrderPushSetting() {
        BrokerApi.getOrderPushSetting(context, new OrderPushStatusCallback(this, context, true, listView));
    }

    public void loadStartCity() {
        BrokerApi.getStartCity(context, new StartCityCallback(this, context, true, listView));
    }

    public void onEventMainThread(String eventType) {

        if ("my_auth_lines_update".equals(eventType)) {
            addedLines.clear();
            lines.clear();
            List<BrokerLinersListBean.LinesItem> newLines = BrokerDataCache.getInstance().getLines();
            // Both collections are rebuilt from scratch, so removed lines disappear. A duplicate
            // item stays twice in lines but once in addedLines, so the two can differ in size.
            for (BrokerLinersListBean.LinesItem line : newLines) {
                addedLines.add(line);
                lines.add(line);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void showBeginAddress(BrokerLinersListBean.LinesItem line, TextView tv_startAddress) {
        // Shows the province alone only when it is non-empty and equal to the city. For example,
        // province "X" with city "X" shows "X", and with city "Y" shows "X Y".
        if (TextUtils.isEmpty(line.beginProvinceName) || !line.beginProvinceName.equals(line.beginCityName)) {
            tv_startAddress.setText(line.beginProvinceName + " " + line.beginCityName);
        } else {
            tv_startAddress.setText(line.beginProvinceName);
        }
    }

    public void showEndAddress(BrokerLinersListBean.LinesItem line, TextView tv_endAddress) {
        if (TextUtils.isEmpty(line.endProvinceName) || !line.endProvinceName.equals(line.endCityName)) {
            tv_endAddress.setText(line.endProvinceName + " " + line.endCityName);
        } else {
            tv_endAddress.setText(line.endProvinceName);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                ArrayList<String> unaddedProvinces = getUnaddedProvinces();
                // Any popup already open is dismissed before a new one is built or the empty-case
                // toast returns, so at most one popup from here is showing.
                if (provincePopup != null && provincePopup.isShowing()) {
                    provincePopup.dismiss();
                }
                if (unaddedProvinces == null || unaddedProvinces.size() == 0) {
                    Toast.makeText(context, R.string.all_province_added, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The picker reports the chosen region back through AddLineRegionCallback, which
                // holds this fragment.
                provincePopup = new CityPickerPopup2(context, unaddedProvinces, new AddLineRegionCallback(this)).init().create();
                int yOffsetBias = DensityUtils.dpToPx(context, 40.5f);
                // The offset is the list height minus the header height, a 40.5 dp bias and 1 px.
                // For example, a 1200 px list with a 300 px header and a bias of about 81 px at
                // density 2 gives 818.
                provincePopup.showAt(v, listView.getHeight() - headerView.getHeight() - yOffsetBias - 1);
                break;

            case R.id.rl_start_address:
                SetStartAddressActivity.startForResult(this, startCity, REQUEST_START_ADDRESS);
                break;
            default:
                break;
        }
    }

    private ArrayList<String> getUnaddedProvinces() {
        // Never returns null: with nothing left, the caller receives an empty list and shows the
        // all-added toast.
        ArrayList<String> strings = new ArrayList<>();
        strings.addAll(Arrays.asList(CityHelper.getCityNames()));
        // ArrayList.remove drops only the first match and ignores names that are absent. Example:
        // names [A, B, C] with two lines ending at B yield [A, C].
        for (BrokerLinersListBean.LinesItem line : addedLines) {
            strings.remove(line.endProvinceName);
        }
        return strings;
    }

    /**
     * add a line if valid
     */
    final void addLine() {

        if (selectedLine == null) {
            return;
        }

        // Duplicates are detected against addedLines, so only lines already loaded from the cache
        // are rejected, and nothing is sent to the server.
        if (addedLines.contains(selectedLine)) {
            Toast.makeText(context, R.string.already_add_this_line, Toast.LENGTH_LONG).show();
            return;
        }

        // The key has the form "beginCity-endCity"; for example, beginCity A and endCity B give
        // "A-B".
        String routeLines = buildLineKey();

        BrokerApi.saveRouteLines(context, routeLines, new AddLineSuccessCallback(this, context, true));
    }

    private class AddLineAdapter extends BaseListAdapter {

        public AddLineAdapter(Context context, List items) {
            super(context, items);
        }

        @Override
        public View createView(int position, ViewGroup parent) {
            return View.inflate(context, R.layout.item_add_lines, null);
        }

        @Override
        protected View fillView(int position, View convertView, ViewGroup parent, BaseViewHolder holder) {
            AddLineViewHolder h = (AddLineViewHolder) holder;
            // Here position already excludes the header, so it indexes items directly.
            BrokerLinersListBean.LinesItem item = (BrokerLinersListBean.LinesItem) items.get(position);
            // When both parts of an address are empty, showAddress only shows a toast and leaves
            // the text view unchanged, which on a recycled row means the previous row's text
            // stays.
            showAddress(item.beginProvinceName, item.beginCityName, h.startAddress);
            showAddress(item.endProvinceName, item.endCityName, h.endAddress);
            return convertView;
        }

        @Override
        protected BaseViewHolder createViewHolder(View convertView, int position) {
            return new AddLineViewHolder(convertView);
        }

        private class AddLineViewHolder extends BaseViewHolder {
            public TextView startAddress;
            public TextView endAddress;

            public AddLineViewHolder(View convertView) {
                startAddress = (TextView) convertView.findViewById(R.id.startAddress);
                endAddress = (TextView) convertView.findViewById(R.id.end_address);
            }
        }
    }

    void deleteLine(BrokerLinersListBean.LinesItem item) {
        // Deletes by server id only; lines and addedLines are left unchanged here.
        BrokerApi.deleteLine(context, item.id, new AddLineBaseCallback(this, context, true));
    }

    private String buildLineKey() {
        String routeLines = String.format("%s-%s", selectedLine.beginCity, selectedLine.endCity);
        return routeLines;
    }

    private void showAddress(String province, String city, TextView textView) {
        // Cases: ("X","X") shows "X", ("X","Y") shows "X Y" and ("X","") shows "X"; when both are
        // empty it shows a toast and sets no text.
        if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city)) {
            Toast.makeText(context, R.string.address_data_error, Toast.LENGTH_SHORT).show();
            return;
        } else if (!TextUtils.isEmpty(province) && province.equals(city)) {
            textView.setText(province);
        } else if (!TextUtils.isEmpty(city)) {
            textView.setText(province + " " + city);
        } else {
            textView.setText(province);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // position still counts the header, so the first line arrives as 1, and
        // AddLineDeleteConfirmListener receives that raw value.
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.configure(getString(R.string.tip_hint), getString(R.string.tip_delete_line), getString(R.string.cancel),
                getString(R.string.del));
        dialog.setListener(new AddLineDeleteConfirmListener(this, position));
        dialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Consuming the flag here means exactly one change is skipped per setting.
        if (ignoreCheckChange) {
            ignoreCheckChange = false;
        } else {
            toggleListen(checked);
        }
    }

    private void toggleListen(boolean isListening) {
        switchListen(isListening, false);
    }

    void switchListen(final boolean isListening, final boolean isClose) {
        // OPEN or OFF is widened to long for the API. isClose is only forwarded to
        // OrderPushCallback, and toggleListen always passes false.
        long browserStatus = isListening ? (long) OrderPushStatus.OPEN : OrderPushStatus.OFF;

        BrokerApi.saveOrderPushSetting(context, browserStatus,
                new OrderPushCallback(this, context, true, isListening, isClose));
    }

    public boolean confirmDiscard() {
        // Prompts only when listening is off and there are unsaved changes. Returning true signals
        // that a dialog is showing, and clearing the flag makes the next call return false.
        if (!listenSwitch.isChecked() && hasUnsavedChanges) {
            ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.configure(getString(R.string.tip_hint), getString(R.string.fragment_addLine_finish_tip), getString(R.string.cancel), getString(R.string.confirm));
            dialog.setListener(new AddLineRefreshListener(this));
            dialog.show();
            hasUnsavedChanges = false;
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code counts, not only REQUEST_START_ADDRESS, so every RESULT_OK reloads both
        // the lines and the start city.
        if (resultCode == Activity.RESULT_OK)
            refreshLines();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Shows the same delete prompt as onItemClick but uses AddLineDeleteDialogListener.
        // Returning true consumes the long press, so onItemClick does not also fire.
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.configure(getString(R.string.tip_hint), getString(R.string.tip_delete_line), getString(R.string.cancel),
                getString(R.string.del));
        dialog.setListener(new AddLineDeleteDialogListener(this, position));
        dialog.show();
        return true;
    }
}
