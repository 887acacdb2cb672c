/*
 * Lists the broker's vehicles page by page in a pull-to-refresh list so the user can tick some and
 * share them with the target given to setShareTargetId. initViews builds the adapter over the cars
 * list and requests the first page. FavoriteCarListCallback receives this fragment, the list and
 * the refresh flag, and appendCars and finishLoading are the hooks for adding rows and ending the
 * loading state. The share button sends the ticked IDs together with shareTargetId through
 * bindVehicles.
 */
package com.dradetor.broker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dradetor.broker.R;
import com.dradetor.broker.adapter.DriverSelectAdapter;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.broker.bean.FavoriteCarListRsp;
import com.dradetor.framework.bean.Car;
import com.dradetor.framework.fragment.BaseDialFragment;
import com.dradetor.framework.utils.Logger;
import com.external.maxwin.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class SelectFavoriteCarListFragment extends BaseDialFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, XListView.a_2 {

    /**
     * Call this before sharing; otherwise the target passed to bindVehicles stays null.
     */
    public void setShareTargetId(String targetId) {
        this.shareTargetId = targetId;
    }

    private String shareTargetId;
    XListView listView;

    FavoriteCarListRsp favoriteCarList;
    /**
     * Backing list for the adapter; appendCars and refreshList change it in place and then call
     * notifyDataSetChanged.
     */
    List<Car> cars = new ArrayList<Car>();
    private DriverSelectAdapter adapter;
    private View rootView;

    /**
     * Request code that makes onActivityResult clear and reload the list when the result is OK.
     */
    private static final int REQUEST_REFRESH = 2;

    int pageIndex = 1;
    private View emptyView;
    /**
     * While true, callback a skips its refresh.
     */
    boolean loadingMore = false;

    public SelectFavoriteCarListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.select_fragment_favorite_car_list, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        setClickListeners(rootView, R.id.btn_back, R.id.share_broker_driver_btn);
        // 没数据时空白页
        emptyView = rootView.findViewById(R.id.empty);
        listView = (XListView)rootView.findViewById(R.id.list);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.c();

        listView.a(this,333);
        listView.setOnItemClickListener(this);
        adapter = new DriverSelectAdapter(context, cars,this);

        listView.setAdapter(adapter);

        loadCars(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger.error(simpleName,"onHiddenChanged hidden:"+hidden);
        super.onHiddenChanged(hidden);
    }

    /**
     * A refresh restarts at page 1 and hides the footer; a load-more keeps the current pageIndex
     * and shows the footer. Each request asks for 10 rows.
     */
    void loadCars(boolean refresh) {

        if (refresh) {
            listView.setFooterViewVisible(false);
            pageIndex = 1;
        } else {
            listView.setFooterViewVisible(true);
        }
        BrokerApi.listVehiclesByQuery(context, null, pageIndex, 10, new FavoriteCarListCallback(this,context,false,listView,refresh));
    }

    void appendCars(ArrayList<Car> list) {
        // A null or empty page leaves the rows and the list visibility unchanged.
        if (list != null && !list.isEmpty()) {
            listView.setVisibility(View.VISIBLE);
            cars.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                dismissAndFinish();
                break;
            case R.id.share_broker_driver_btn:
                String favehicleIdsStr = "";
                // Selection is read from cars, which holds every loaded page in adapter order.
                // The IDs are joined with commas.
                for(int i = 0; i<cars.size();i++){
                    if(cars.get(i).isSelectedShare){
                        if(favehicleIdsStr.length()>0){
                            favehicleIdsStr = favehicleIdsStr+",";
                        }
                        favehicleIdsStr +=cars.get(i).favehicleId;
                    }
                }
                // With nothing ticked, the joined string is empty and is still sent; ticked IDs 7
                // and 9 give "7,9".
                shareCars(favehicleIdsStr+"",shareTargetId);
                break;
        }
    }

    private void shareCars(String shareCarIds, String targetId) {
        BrokerApi.bindVehicles(getActivity(), shareCarIds, targetId, new ShareSuccessCallback(this,context,false,listView));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    @Override
    public void a(int mode) {
        if(!loadingMore){
            loadCars(true);
        }
    }

    @Override
    public void b(int mode) {
        loadCars(false);
    }

    /**
     * The refresh flag picks which list-state calls end the load and should match the flag given
     * to the callback.
     */
    void finishLoading(boolean refresh) {
        if (refresh) {
            listView.a();
            listView.c();
        } else {
            listView.b();
        }
    }

    /**
     * Clears the rows and resets the page so the next load starts again from page 1.
     */
    private void refreshList(){
        cars.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        listView.e();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK){
            if (requestCode == REQUEST_REFRESH){
                refreshList();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
