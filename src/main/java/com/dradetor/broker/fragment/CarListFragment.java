/*
 * Shows a paged, filterable list of vehicles and lets the user call a driver, save a vehicle,
 * remove a saved vehicle or open a vehicle's detail screen. Filters live in two maps keyed by
 * category: pendingFilters is edited inside a slide-in panel built from child fragments on a back
 * stack, and appliedFilters feeds each search request. Opening the panel copies applied into
 * pending; confirming at the panel root copies pending back into applied and schedules a reload.
 * loadCars sends the request, and the callback objects it creates drive appendCars, resetList,
 * setLoadingState and showResultTitle.
 */
package com.dradetor.broker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.Pair;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradetor.broker.BrokerApplication;
import com.dradetor.broker.R;
import com.dradetor.broker.activity.CarDetailActivity;
import com.dradetor.broker.adapter.DriverAdapter;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.broker.bean.SearchVehiclesRsp;
import com.dradetor.broker.db.CommonDataHelper;
import com.dradetor.broker.tracking.PrecisionSearchEvents;
import com.dradetor.framework.actions.DataListener;
import com.dradetor.framework.analytics.ActionParams;
import com.dradetor.framework.bean.Car;
import com.dradetor.framework.config.CityData;
import com.dradetor.framework.config.VehicleDict;
import com.dradetor.framework.fragment.BaseDialFragment;
import com.dradetor.framework.phone.CallStateMonitor;
import com.dradetor.framework.utils.DeviceUtils;
import com.dradetor.framework.utils.FormatUtil;
import com.dradetor.framework.utils.LocationPrefs;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.view.ConfirmDialog;
import com.external.maxwin.view.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CarListFragment extends BaseDialFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        DataListener, XListView.a_2 {

    private static final String EMPTY_TEXT_1 = "";
    private static final String EMPTY_TEXT_2 = "";
    private static final String EMPTY_TEXT_3 = "";

    private static final int MAX_VALUE_LIMIT = 1000;
    private static final int MIN_VALUE_LIMIT = 0;
    /**
     * Backing list shared with carAdapter; it is mutated in place and the adapter is notified
     * after each change.
     */
    List<Car> carList = new ArrayList<Car>();
    XListView listView;
    /**
     * Page requested by loadCars; this class only resets it to 1, on a reload or in resetList.
     */
    int pageNo = 1;
    private View rootView;

    private DriverAdapter carAdapter;
    private View emptyView;
    private Animation slideInAnimation;

    boolean needRefresh = false;
    /**
     * While true, the pull-to-refresh callback a(int) skips reloading.
     */
    boolean loading = false;
    private Handler handler;

    private View filterPlaceholder;
    private View filterRight;
    private TextView topBarBack, topBarTitle, topBarConfirm;

    private RelativeLayout filterLayout;
    private LinearLayout filterEntry;

    private ImageView filterEntryIcon;

    private TextView filterEntryText;
    private TextView filterText;
    /**
     * Filter state sent with searches: category key to the chosen values, with one list for each
     * of the five categories.
     */
    private Map<Integer, ArrayList<String>> appliedFilters;
    /**
     * Working copy of one category's choices while a selection list is open; confirmFilter copies
     * it into pendingFilters under currentFilterType.
     */
    private ArrayList<String> selectedFilterItems;
    /**
     * Filter state edited in the panel; it only reaches appliedFilters when the panel root is
     * confirmed.
     */
    private Map<Integer, ArrayList<String>> pendingFilters;

    /**
     * Category of the selection list opened last; setTopBar and confirmFilter read it.
     */
    private int currentFilterType;

    private FragmentManager fragmentManager;

    private FilterCarBaseFragment filterFragment;
    private Car selectedCar;

    /**
     * When set, leaving this screen by the back button or onReload reports RESULT_OK to the host
     * activity.
     */
    boolean returnResultOnBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done before any view is built so the car-type filter options are ready when the panel
        // opens.
        loadDistricts();
    }

    private void loadDistricts() {
        // Builds the car-type option list with VehicleDict.ALL first and then each stored name,
        // and stores it in slot 0 of the shared static VehicleDict.vehicleFilterOptions array; if
        // no names come back, that slot is left as it was.
        String[] pcDistricts = CommonDataHelper.getNamesByType("carType");
        if (pcDistricts != null) {
            String[] totalDistricts = new String[pcDistricts.length + 1];
            totalDistricts[0] = VehicleDict.ALL;
            for (int i = 0; i < pcDistricts.length; i++) {
                totalDistricts[i + 1] = pcDistricts[i];
            }
            VehicleDict.vehicleFilterOptions[0] = totalDistricts;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_car_list, parent, false);
        // Filters must exist first, because initViews ends with loadCars, which reads
        // appliedFilters.
        initFilters();
        initViews(rootView);
        handler = new Handler();
        needRefresh = true;
        return rootView;
    }

    private void initViews(View root) {
        root.findViewById(R.id.back).setOnClickListener(this);

        filterEntry = (LinearLayout) root.findViewById(R.id.filter_entry);
        filterEntryIcon = (ImageView) root.findViewById(R.id.filter_entry_iv);
        filterEntryText = (TextView) root.findViewById(R.id.filter_entry_tv);
        filterText = (TextView) root.findViewById(R.id.filter_text);
        filterEntry.setOnClickListener(this);
        filterText.setOnClickListener(this);

        filterLayout = (RelativeLayout) root.findViewById(R.id.param_filter_layout);
        filterPlaceholder = root.findViewById(R.id.param_filter_placeholder);
        filterPlaceholder.setOnClickListener(this);
        filterRight = root.findViewById(R.id.param_filter_right);

        topBarBack = (TextView) root.findViewById(R.id.param_filter_top_bar_back);
        topBarTitle = (TextView) root.findViewById(R.id.param_filter_top_bar_title);
        topBarConfirm = (TextView) root.findViewById(R.id.param_filter_top_bar_confirm);
        topBarBack.setOnClickListener(this);
        topBarConfirm.setOnClickListener(this);

        emptyView = root.findViewById(R.id.empty);

        listView = (XListView) root.findViewById(R.id.list);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        // Registers this fragment as the list's refresh and load-more listener (a and b below) and
        // starts the first search at once.
        listView.c();
        listView.a(this, 333);
        listView.setOnItemClickListener(this);

        carAdapter = new DriverAdapter(context, carList, this);
        listView.setAdapter(carAdapter);

        loadCars(true);
    }

    private void initFilters() {
        fragmentManager = getChildFragmentManager();

        // Seeds the start-point filter from the stored province and city, with suffix text
        // stripped, so the first search is near the user; the seed is added only when both names
        // are non-empty after stripping.
        String city = null, district = null;
        String defaultCity = LocationPrefs.getProvince(getActivity());
        String defaultDistrict = LocationPrefs.getCity(getActivity());
        if (defaultCity != null) {
            city = defaultCity.replace("", "").replace("", "")
                    .replace("维吾尔自治区", "").replace("", "").replace("", "")
                    .replace("", "").replace("", "").replace("", "")
                    .replace("", "").replace("", "");
        }
        if (defaultDistrict != null) {
            district = defaultDistrict.replace("", "").replace("", "")
                    .replace("维吾尔自治区", "").replace("", "").replace("", "")
                    .replace("", "").replace("", "").replace("", "")
                    .replace("", "").replace("", "");
        }
        if ("".equals(district) || "".equals(district) || "".equals(district)
                || "".equals(district)) {
            district = "";
        }

        // filter keys: 0 car type, 1 car length, 2 car weight, 3 start point, 4 end point
        selectedFilterItems = new ArrayList<String>();
        pendingFilters = new HashMap<Integer, ArrayList<String>>();
        ArrayList<String> pendingList = new ArrayList<String>();
        if(!TextUtils.isEmpty(city) && !TextUtils.isEmpty(district)) {
            pendingList.add(city);
            pendingList.add(district);
        }
        pendingFilters.put(FilterCarBaseFragment.CATEGORY_FROM, pendingList);
        pendingFilters.put(FilterCarBaseFragment.CATEGORY_TO, new ArrayList<String>());
        pendingFilters.put(FilterCarBaseFragment.CATEGORY_TYPE, new ArrayList<String>());
        pendingFilters.put(FilterCarBaseFragment.CATEGORY_LENGTH, new ArrayList<String>());
        pendingFilters.put(FilterCarBaseFragment.CATEGORY_WEIGHT, new ArrayList<String>());

        appliedFilters = new HashMap<Integer, ArrayList<String>>();
        ArrayList<String> appliedList = new ArrayList<String>();
        if(!TextUtils.isEmpty(city) && !TextUtils.isEmpty(district)) {
            appliedList.add(city);
            appliedList.add(district);
        }
        appliedFilters.put(FilterCarBaseFragment.CATEGORY_FROM, appliedList);
        appliedFilters.put(FilterCarBaseFragment.CATEGORY_TO, new ArrayList<String>());
        appliedFilters.put(FilterCarBaseFragment.CATEGORY_TYPE, new ArrayList<String>());
        appliedFilters.put(FilterCarBaseFragment.CATEGORY_LENGTH, new ArrayList<String>());
        appliedFilters.put(FilterCarBaseFragment.CATEGORY_WEIGHT, new ArrayList<String>());

        // The root filter panel is built once and reused; it is given pendingFilters, the map that
        // the panel edits.
        filterFragment = FilterCarBaseFragment.newInstance();
        filterFragment.setSelections(pendingFilters);
    }

    /**
     * Copies every key of fromFilters that toFilters already has, giving the target a fresh list
     * for each key, so later edits to one map's lists never reach the other map. Keys missing from
     * the target are skipped rather than added.
     */
    private void copyFilters(Map<Integer, ArrayList<String>> fromFilters,
            Map<Integer, ArrayList<String>> toFilters) {
        Iterator<Integer> iterator = fromFilters.keySet().iterator();
        while (iterator.hasNext()) {
            Integer mode = iterator.next();
            if(toFilters.containsKey(mode)) {
                toFilters.put(mode, new ArrayList<String>(fromFilters.get(mode)));
            }
        }
    }

    /**
     * Empties every list in pendingFilters whenever the argument is non-null. Because copyFilters
     * gives each map its own lists, appliedFilters is not affected.
     */
    private void clearFilters(Map<Integer, ArrayList<String>> filters) {
        if(filters != null) {
            Collection<ArrayList<String>> valueList = pendingFilters.values(); 
            for (Iterator<ArrayList<String>> iterator = valueList.iterator(); iterator.hasNext();) {
                ArrayList<String> arrayList = iterator.next();
                arrayList.clear();
            }
        }
    }

    /**
     * Returns true for a null map or when every list is null or empty; one non-empty list makes it
     * false.
     */
    private boolean isFilterEmpty(Map<Integer, ArrayList<String>> filters) {
        if (filters != null) {
            Collection<ArrayList<String>> valueList = filters.values(); 
            for (Iterator<ArrayList<String>> iterator = valueList.iterator(); iterator.hasNext();) {
                ArrayList<String> arrayList = iterator.next();
                if (arrayList != null && arrayList.size() > 0) {
                    return false;
                }
            }
        }

        return true;
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger.error(simpleName, "onHiddenChanged hidden:" + hidden);
        super.onHiddenChanged(hidden);
    }

    /**
     * A reload resets to page 1 and hides the list footer; loading more keeps pageNo as it is and
     * shows the footer.
     */
    void loadCars(boolean reload) {
        if (reload) {
            listView.setFooterViewVisible(false);
            pageNo = 1;
        } else {
            listView.setFooterViewVisible(true);
        }

        // Place filters are joined into space-separated text, while length and weight options are
        // turned into numeric ranges by convertRanges before sending.
        String startProvince = joinFilterValues(FilterCarBaseFragment.CATEGORY_FROM);
        String startCity = joinFilterValues(FilterCarBaseFragment.CATEGORY_TO);
        List<String> carTypes = appliedFilters.get(FilterCarBaseFragment.CATEGORY_TYPE);
        List<String> carLengths = convertRanges(appliedFilters.get(FilterCarBaseFragment.CATEGORY_LENGTH));
        List<String> carWeights = convertRanges(appliedFilters.get(FilterCarBaseFragment.CATEGORY_WEIGHT));

        emptyView.setVisibility(View.GONE);
        // Also sends the stored address, coordinates, city and the current time; the callback is
        // given the reload flag so it knows whether this request starts a fresh list.
        BrokerApi.searchVehiclesWithFilters(context, pageNo, LocationPrefs.getAddress(context), LocationPrefs.getLatitude(context),
                LocationPrefs.getLongitude(context), System.currentTimeMillis(), LocationPrefs.getCity(context),
                startProvince, startCity, carLengths, carWeights, carTypes,
                new CarListSearchCallback(this, context, false, listView, reload));
    }

    /**
     * Builds the summary line above the list. The chosen format string is split on "#" into
     * pieces, and piece i is followed by word i (the place names and the formatted count), with
     * each non-empty word coloured red.
     */
    void showResultTitle(SearchVehiclesRsp resp) {

        List<String> words = new ArrayList<String>();

        String startCity = singleFilterValue(3);
        String endCity = singleFilterValue(4);

        Pattern pattern = Pattern.compile("#");
        String[] keywords = null;
        // With no start or end place the count is the only word, and the format depends on whether
        // any type, length or weight filter is set. Otherwise an unset end is shown as the
        // whole-country string.
        if (TextUtils.isEmpty(endCity) && TextUtils.isEmpty(startCity)) {
            if (hasNoFilter()) {
                String nowherestring = getResources().getString(R.string.filter_car_result_text_format_no_place);
                keywords = pattern.split(nowherestring);
            } else {
                String nowherestring = getResources().getString(R.string.filter_car_result_text_format_no_place_with_car);
                keywords = pattern.split(nowherestring);
            }
            words.add(FormatUtil.formatCount(resp.data.count, getActivity()));
        } else {
            String keywordstring = getResources().getString(R.string.filter_car_result_text_format);

            keywords = pattern.split(keywordstring);
            String string = getResources().getString(R.string.whole_country);
            words.add(TextUtils.isEmpty(startCity)? string : startCity);
            words.add(TextUtils.isEmpty(endCity)? string : endCity);
            words.add(FormatUtil.formatCount(resp.data.count, getActivity()));
        }

        List<Pair<Integer, Integer>> keys = new ArrayList<Pair<Integer, Integer>>();

        SpannableStringBuilder ssb = new SpannableStringBuilder();

        // Spans are recorded as start and end offsets at the moment each word is appended. Words
        // beyond the number of pieces are dropped; for example, three pieces and three words give
        // piece0 word0 piece1 word1 piece2 word2.
        for (int i = 0; i < keywords.length; i++) {
            String key = keywords[i];
            String word;

            if (i < words.size()) {
                word = words.get(i);
            } else {
                word = "";
            }
            ssb.append(key);
            if (!word.equals("")) {
                keys.add(new Pair<Integer, Integer>(ssb.length(), ssb.length() + word.length()));
            }
            ssb.append(word);
        }

        for (Pair<Integer, Integer> key : keys) {
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_f75b47)), key.first, key.second,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        filterText.setText(ssb);

        // The filter entry icon and label turn highlighted once any applied category, places
        // included, holds a value.
        if (isFilterEmpty(appliedFilters)) {
            filterEntryIcon.setBackgroundResource(R.drawable.ic_filter);
            filterEntryText.setTextColor(getResources().getColor(R.color.grey_99));
        } else {
            filterEntryIcon.setBackgroundResource(R.drawable.ic_filter_pressed);
            filterEntryText.setTextColor(getResources().getColor(R.color.red_f75b47));
        }
    }

    /**
     * Maps each option label through formatRange, keeping order; labels that match no pattern
     * become empty strings.
     */
    private List<String> convertRanges(ArrayList<String> modeList) {
        List<String> ranges = new ArrayList<String>();
        for (String unit : modeList) {
            ranges.add(formatRange(unit));
        }

        return ranges;
    }

    /**
     * Turns one option label into "min-max". For example "4米~8米" gives "4.0-8.0", "20米以上" gives
     * "20.0-1000" using MAX_VALUE_LIMIT, and "4米以下" gives "0-4.0" using MIN_VALUE_LIMIT;
     * append(double) is what writes the ".0".
     */
    private String formatRange(String unit) {
        // Options read like "4米~8米", "20米以上" and "4米以下" (or the same in 吨).
        Pattern pattern1 = Pattern.compile("(\\d+(?:\\.\\d+)?)[米吨]~(\\d+(?:\\.\\d+)?)[米吨]");
        Pattern pattern2 = Pattern.compile("(\\d+(?:\\.\\d+)?)[米吨]以上");
        Pattern pattern3 = Pattern.compile("(\\d+(?:\\.\\d+)?)[米吨]以下");

        StringBuffer range = new StringBuffer();
        if (pattern1.matcher(unit).matches()) {
            Matcher matcher = pattern1.matcher(unit);
            if (matcher.matches()) {
                double min = Double.parseDouble(matcher.group(1));
                double max = Double.parseDouble(matcher.group(2));

                range.append(min).append("-").append(max);
            }
        } else if (pattern2.matcher(unit).matches()) {
            Matcher matcher = pattern2.matcher(unit);
            if (matcher.matches()) {
                double min = Double.parseDouble(matcher.group(1));

                range.append(min).append("-").append(MAX_VALUE_LIMIT);
            }
        } else if (pattern3.matcher(unit).matches()) {
            Matcher matcher = pattern3.matcher(unit);
            if (matcher.matches()) {
                double max = Double.parseDouble(matcher.group(1));

                range.append(MIN_VALUE_LIMIT).append("-").append(max);
            }
        }

        return range.toString();
    }

    /**
     * Joins the category's values with single spaces, so ["A", "B"] gives "A B". The first entry
     * equal to the compared constant ends the join, and the values after it are left out.
     */
    private String joinFilterValues(int key) {
        StringBuilder sb = new StringBuilder();
        if (appliedFilters != null) {
            List<String> points = appliedFilters.get(key);
            for (String point : points) {
                if ("".equals(point)) {
                    break;
                }
                if (sb.length() != 0) {
                    sb.append(" ");
                }
                sb.append(point);
            }
        }
        return sb.toString();
    }

    /**
     * Picks one display value: a single entry is returned as is, and with two entries the second
     * is used unless it equals the compared constant, in which case the first is used. Any other
     * size gives an empty string.
     */
    private String singleFilterValue(int key) {
        StringBuilder sb = new StringBuilder();
        if (appliedFilters != null) {
            ArrayList<String> points = appliedFilters.get(key);
            if(points.size() == 1) {
                sb.append(points.get(0));
            } else if(points.size() == 2) {
                sb.append("".equals(points.get(1))? points.get(0) : points.get(1));
            }
        }

        return sb.toString();
    }

    /**
     * Visibility is decided from the whole list, not the new page, so an empty later page keeps
     * earlier results on screen and the empty view only shows when nothing was ever loaded.
     */
    void appendCars(ArrayList<Car> cars) {
        if (cars != null && !cars.isEmpty()) {
            listView.setVisibility(View.VISIBLE);
            carList.addAll(cars);
            carAdapter.notifyDataSetChanged();
            listView.setFooterViewVisible(true);
        }
        
        if (carList.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.touch_driver:
            // Actions on a vehicle first pass the login check; the tapped Car is read from the
            // view's tag and kept in selectedCar.
            if (BrokerApplication.getInstance().sessionManager.checkLogin(context)){

                if (v.getTag() instanceof Car) {
                    selectedCar = (Car) v.getTag();
                    DeviceUtils.dialPhone(getActivity(), selectedCar.driverPhone, 1);
                }
            }
            break;
        case R.id.back:
            if (returnResultOnBack) {
                getActivity().setResult(Activity.RESULT_OK);
            }
            dismissAndFinish();
            break;
        case R.id.btn_add_car:
            trackEventName(PrecisionSearchEvents.SearchInListEvents.pushOrder);
            if (BrokerApplication.getInstance().sessionManager.checkLogin(context)){
                Car add = (Car) v.getTag();
                selectedCar = add;
                searchVehicles(add.vehicleId, add.driverId);
            }
            break;
        case R.id.btn_cancel_favorite_car:
            if (BrokerApplication.getInstance().sessionManager.checkLogin(context)){
                Car cancel = (Car) v.getTag();
                selectedCar = cancel;
                confirmCancelFavorite(cancel.favehicleId);
            }
            break;
        case R.id.filter_entry:
            if (BrokerApplication.getInstance().sessionManager.checkLogin(context)){
                // Starts the panel from the filters in use, so edits that were never confirmed
                // earlier are dropped.
                copyFilters(appliedFilters, pendingFilters);
                showFilterPanel();
                showFilterTitle(R.string.filter, true);
            }
            break;
        case R.id.param_filter_placeholder:
            // Tapping outside the panel only closes it at the root level, that is, when no
            // selection list is stacked on top.
            if (fragmentManager.getBackStackEntryCount() == 1) {
                handleBack();
            }
            break;
        case R.id.param_filter_top_bar_back:
            handleBack();
            break;

        case R.id.param_filter_top_bar_confirm:
            confirmFilter();
            trackEventName(PrecisionSearchEvents.SearchInListEvents.search);
            break;
        }

    }

    /**
     * Saves the vehicle through saveVehicle with only vehicleId and driverId given; the other
     * arguments are fixed defaults.
     */
    private void searchVehicles(long vehicleId, long driverId) {
        BrokerApi.saveVehicle(context, -1l, null, null, null, null, 0, 0, vehicleId, driverId, null, null, new AddOfflineCarCallback(this, context, true));
    }

    void cancelFavoriteCar(long favoriteCarId) {
        BrokerApi.deleteFavoriteVehicle(context, favoriteCarId, new CancelFavoriteCarCallback(this, context, true));
    }

    private void confirmCancelFavorite(final long favoriteCarId) {

        // cancelFavoriteCar is reached only through the dialog's listener, which is given the id.
        new ConfirmDialog(context).setContent(null, getString(R.string.tip_confirm_cancel_favorite_car),
                getString(R.string.cancel), getString(R.string.confirm)).setListener(new CarFavoriteConfirmListener(this,
                        favoriteCarId)).show();
    }

    /**
     * Records a call event with the driver id and phone, starts call monitoring for this fragment
     * with a CarCallListener, and then dials.
     */
    private void contactDriver(long driverId, String driverPhone){
        long userId = BrokerApplication.getInstance().sessionManager.getUserId(context);
        String fragmentName = getClass().getName();
        String actionParams = ActionParams.buildJson("driverId", driverId, "", 0, "driverPhone", driverPhone);
        trackEvent(PrecisionSearchEvents.SearchInListEvents.callDriver, null, actionParams);
        CallStateMonitor.getInstance().startMonitoringFragment(this, fragmentName, new CarCallListener(this, driverPhone, fragmentName, actionParams, driverPhone, userId));
        DeviceUtils.dialPhone(this, driverPhone, 24);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter positions are one ahead of carList, so position 1 opens carList index 0; any
        // position outside the list is ignored.
        position = position - 1;
        if(position >= 0 && position < carList.size()) {
            trackEventName(PrecisionSearchEvents.SearchInListEvents.gotoCarDetail);
        	Car car = carList.get(position);
        	if (car != null) {
        		Intent intent = new Intent(context, CarDetailActivity.class);
        		if (getArguments() != null && getArguments().getBoolean("")) {
        			intent.putExtra("show_add_to_favorite_car", true);
        		}
        		intent.putExtra("is_favorite_car", car.isFavoriteVehicle());
        		// For a saved vehicle the "driver_id" extra carries favehicleId rather than
        		// driverId.
        		if(car.isFavoriteVehicle()) {
        			intent.putExtra("driver_id", car.favehicleId);
        		} else {
        			intent.putExtra("driver_id", car.driverId);
        		}
        		// Request code 2 is matched in onActivityResult to reload the list.
        		startActivityForResult(intent, 2);
        	}
        }
    }

    private void showFilterPanel() {
        // The root panel goes onto the back stack only once, so a back-stack count of 1 means the
        // root alone is showing.
        if (fragmentManager.getBackStackEntryCount() == 0) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.param_filter_container, filterFragment);
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        }
        filterLayout.setVisibility(View.VISIBLE);

        // The slide-in animation is loaded once and reused each time the panel opens.
        if (slideInAnimation == null) {
            slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_in_from_right);
        }

        filterRight.startAnimation(slideInAnimation);
    }

    private void hideFilterPanel() {
        filterLayout.setVisibility(View.GONE);
    }

    /**
     * Pull-to-refresh: reloads from page 1 unless a load is already running.
     */
    @Override
    public void a(int reqId) {
        if(!loading) {
            loadCars(true);
        }
    }

    /**
     * Load more: asks for the current pageNo without resetting it.
     */
    @Override
    public void b(int reqId) {
        loadCars(false);
    }

    void setLoadingState(boolean loading) {
        if (loading) {
            listView.a();
            listView.c();
        } else {
            listView.b();
        }
    }

    /**
     * Empties the list and goes back to page 1 before a new result set arrives.
     */
    final void resetList() {
        carList.clear();
        carAdapter.notifyDataSetChanged();
        pageNo = 1;
        listView.e();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return from the detail screen reloads through a(0), so the loading guard
        // applies here too.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            a(0);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onData(String tag, int status, Object... args) {

    }

    /**
     * Opens a selection list over the root panel for one category. It records the category and
     * seeds selectedFilterItems from that category's pending values.
     */
    public void openFilterSelect(int mode) {
        currentFilterType = mode;

        selectedFilterItems.clear();
        selectedFilterItems.addAll(pendingFilters.get(mode));
        
        FragmentTransaction ft = fragmentManager.beginTransaction();
        FilterCarSelectFragment filterFragment = FilterCarSelectFragment.newInstance(selectedFilterItems);
        filterFragment.setMode(mode);
            
        // Place categories list provinces and hide the confirm button; a city list follows through
        // openFilterSelectAt. Other categories index VehicleDict labels and options by mode.
        if(mode == FilterCarBaseFragment.CATEGORY_FROM || mode == FilterCarBaseFragment.CATEGORY_TO) {
            filterFragment.setWholeCountry(true);
            showFilterTitle((mode == FilterCarBaseFragment.CATEGORY_FROM ? R.string.start_point : R.string.end_point), false);
            filterFragment.setOptions(Arrays.asList(CityData.provinces));
        } else {
            setTopBar(VehicleDict.vehicleFilterLabels[mode], false);
            filterFragment.setOptions(Arrays.asList(VehicleDict.vehicleFilterOptions[mode]));
        }

        // add rather than replace keeps the root panel underneath, so each selection list is one
        // more back-stack entry.
        ft.add(R.id.param_filter_container, filterFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();

    }

    /**
     * Second-level place list with the cities of the given province. It reuses selectedFilterItems
     * and leaves currentFilterType unchanged, so confirming stores the result under the category
     * opened before.
     */
    public void openFilterSelectAt(int mode, int provinceIndex) {

        FragmentTransaction ft = fragmentManager.beginTransaction();
        FilterCarSelectFragment filterFragment = FilterCarSelectFragment.newInstance(selectedFilterItems);
        filterFragment.setMode(mode);
        showFilterTitle(mode == FilterCarBaseFragment.CATEGORY_FROM ? R.string.start_point : R.string.end_point,
                true);
        filterFragment.setOptions(Arrays.asList(CityData.cities[provinceIndex]));

        ft.add(R.id.param_filter_container, filterFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    private void showFilterTitle(int title, boolean onlyShowConfirm) {
        setTopBar(getString(title), onlyShowConfirm);
    }

    private void setTopBar(String title, boolean onlyShowConfirm) {
        // More than one back-stack entry means a selection list is open, so the back button reads
        // "cancel"; at the root it reads "back".
        if (fragmentManager.getBackStackEntryCount() > 1) {
            topBarBack.setText(R.string.cancel);
        } else {
            topBarBack.setText(R.string.back);
        }
        topBarTitle.setText(title);
        // Confirm stays hidden on a province list, a place category without onlyShowConfirm, so a
        // choice must go down to a city first.
        if((currentFilterType == FilterCarBaseFragment.CATEGORY_FROM 
            || currentFilterType == FilterCarBaseFragment.CATEGORY_TO) && !onlyShowConfirm) {
            topBarConfirm.setVisibility(View.GONE);
        } else {
            topBarConfirm.setVisibility(View.VISIBLE);
            topBarConfirm.setText(R.string.confirm);
        }
    }

    /**
     * With a selection list open, drops it without saving and refreshes the root panel. At the
     * root it closes the panel and clears pending edits. Returns false when no panel is open.
     */
    public boolean handleBack() {
        boolean handled = false;
        if (fragmentManager.getBackStackEntryCount() > 1) {

            fragmentManager.popBackStack();
            filterFragment.refreshItems();
            handled  = true;
        } else if (fragmentManager.getBackStackEntryCount() == 1) {
            popFilterStack(true);
            hideFilterPanel();
            clearFilters(pendingFilters);
            handled = true;
        }
        showFilterTitle(R.string.filter, fragmentManager.getBackStackEntryCount() == 2);
        return handled;
    }

    @Override
    public void onReload() {
        if (returnResultOnBack) {
            getActivity().setResult(Activity.RESULT_OK);
            dismissAndFinish();
        } else {
            super.onReload();
        }
    }

    /**
     * Inside a selection list, stores the selection under currentFilterType and returns to the
     * root panel. At the root, applies pending filters, closes the panel and reloads after a 50 ms
     * delay.
     */
    public void confirmFilter() {
        if (fragmentManager.getBackStackEntryCount() > 1) {
            ArrayList<String> cachedItems = pendingFilters.get(currentFilterType);
            cachedItems.clear();
            cachedItems.addAll(selectedFilterItems);

            popFilterStack(false);
            filterFragment.refreshItems();
            showFilterTitle(R.string.filter, true);

        } else {

            selectedFilterItems.clear();
            needRefresh = true;
            copyFilters(pendingFilters, appliedFilters);

            popFilterStack(true);
            hideFilterPanel();

            handler.postDelayed(new CarListRefreshTask(this), 50);
        }
    }

    /**
     * Pops back to the first entry, the root panel; inclusive popping removes the root too, and
     * flag 0 keeps it.
     */
    private void popFilterStack(boolean popAll) {
        if (fragmentManager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(0);
            fragmentManager.popBackStack(entry.getId(), popAll ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
        }
    }

    /**
     * Only type, length and weight count here; place filters are ignored.
     */
    private boolean hasNoFilter() {
        return appliedFilters.get(FilterCarBaseFragment.CATEGORY_TYPE).size() == 0
                && appliedFilters.get(FilterCarBaseFragment.CATEGORY_LENGTH).size() == 0
                && appliedFilters.get(FilterCarBaseFragment.CATEGORY_WEIGHT).size() == 0;
    }
}
