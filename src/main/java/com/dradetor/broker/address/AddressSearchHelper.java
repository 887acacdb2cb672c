/*
 * Runs a city-scoped POI search for an address input and shows the hits in a ListView.
 * onTextChanged sends the keyword through PoiSearch, PoiSearchListener refills poiResults and the
 * PoiSearchAdapter, and ItemClickListener turns a tapped row into the selection and dismisses the
 * hosting fragment. The helper and its package-private helper classes share state through its
 * package-private fields, chiefly poiResults, adapter, lastQuery, searchPending and footerAdded.
 * The constructor wires the clear button's click listener and the input's focus listener but does
 * not add the helper as a TextWatcher, so searches start only once a caller registers it. destroy
 * releases the PoiSearch instance.
 */
package com.dradetor.broker.address;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.dradetor.broker.R;
import com.dradetor.broker.adapter.PoiSearchAdapter;
import com.dradetor.broker.db.Address;
import com.dradetor.broker.db.AddressStore;
import com.dradetor.broker.fragment.EditCommonAddressDetailFragment;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址搜索助手类
 */
public class AddressSearchHelper implements TextWatcher, OnClickListener,
        OnFocusChangeListener {
    /**
     * Doubles as the loading indicator: while a search runs its image becomes ic_search_loading
     * and spins with rotateAnim, and it is set back to ic_del when the search is refused or a
     * result arrives.
     */
    ImageView clearButton;
    EditText searchInput;
    TextView cityView;
    ListView resultList;
    PoiSearchAdapter adapter;
    EditCommonAddressDetailFragment fragment;
    Animation rotateAnim;
    TextView footerView;
    /**
     * Saved addresses for a city; clearHistory deletes these entries from AddressStore, and
     * ItemClickListener reads the last entry when the "我的位置" row is tapped.
     */
    List<Address> historyItems;
    /**
     * Holds the return value of the last searchInCity call and is reset to false by
     * PoiSearchListener when a result comes back.
     */
    boolean searchPending;
    boolean footerAdded;
    TextView addressView;
    /**
     * Keyword of the last search sent; a new search is skipped while the text still equals it and
     * results exist, and it is reset to "" whenever the input is emptied so retyping the same word
     * searches again.
     */
    String lastQuery;
    ImageView indicatorView;
    /**
     * Text written to addressView by the last row tap; isSelectionCurrent compares the trimmed
     * input against it.
     */
    String selectedText;

    AddressSelectListener selectListener;

    /**
     * Backing list shared with the adapter; ItemClickListener indexes it by the tapped row
     * position, so rows and entries must stay in the same order.
     */
    ArrayList<PoiInfo> poiResults;
    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor attaches it to poiSearch.
     */
    private OnGetPoiSearchResultListener poiResultListener = new PoiSearchListener(
            this);
    private PoiSearch poiSearch;
    /**
     * Set by ItemClickListener from poiResults at the tapped position; stays null until a row is
     * tapped.
     */
    PoiInfo selectedPoi;
    private Animation fadeInAnim;
    private Animation fadeOutAnim;
    Context context;

    public AddressSearchHelper(EditCommonAddressDetailFragment fragment,
                               EditText searchInput, ImageView clearButton, ListView resultList,
                               TextView cityView, Context context, TextView addressView) {
        if (poiSearch == null) {
            poiSearch = PoiSearch.newInstance();
        }
        poiSearch.setOnGetPoiSearchResultListener(poiResultListener);

        this.context = context;
        // These fades are played by setClearButtonVisibility each time the clear button is shown
        // or hidden.
        fadeInAnim = AnimationUtils.loadAnimation(context,
                android.R.anim.fade_in);
        fadeOutAnim = AnimationUtils.loadAnimation(context,
                android.R.anim.fade_out);

        this.searchInput = searchInput;
        this.clearButton = clearButton;
        this.resultList = resultList;
        this.cityView = cityView;
        this.addressView = addressView;

        this.fragment = fragment;

        if (null != this.clearButton)
            this.clearButton.setOnClickListener(this);
        if (null != this.searchInput)
            this.searchInput.setOnFocusChangeListener(this);

        // A linear interpolator keeps the loading icon spinning at a constant speed instead of
        // easing at the start and end of each turn.
        rotateAnim = AnimationUtils.loadAnimation(this.context,
                R.anim.search_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnim.setInterpolator(lin);

        setupFooterView();
    }

    /**
     * Registers row clicks on the list and builds the footer that deletes saved addresses; the
     * footer is only created here, not attached to the list.
     */
    private void setupFooterView() {
        this.resultList.setOnItemClickListener(new ItemClickListener(this));

        footerView = new TextView(this.context);
        footerView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // setHeight takes pixels, while setTextSize(15) below is in scaled pixels, so the text
        // grows with the user's font setting but the row height does not.
        footerView.setHeight(68);
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextColor(context.getResources().getColor(
                R.color.footview_textcolor));
        footerView.setTextSize(15);
        footerView.setText(R.string.delete_all_search_address);

        // Clicking the footer goes to ClearClickListener, which calls clearHistory.
        footerView.setOnClickListener(new ClearClickListener(this));
    }

    @Override
    public void onClick(View view) {
        searchInput.setText("");
        searchInput.requestFocus();
        setClearButtonVisibility(View.GONE);

        // The list is hidden only when the city label yields no city name; with a city it stays
        // visible.
        if (resultList != null && resultList.isShown()
                && TextUtils.isEmpty(extractCityName(cityView))) {
            resultList.setVisibility(View.GONE);
        }
        lastQuery = "";
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence sqn, int start, int before, int count) {
        setClearButtonVisibility(TextUtils.isEmpty(sqn) ? View.GONE
                : View.VISIBLE);

        // Read before the branches so the fallback below can replace it. For a label "A B C" this
        // gives "B".
        String cityName = extractCityName(this.cityView);
        if (TextUtils.isEmpty(sqn)) {
            if (fragment.emptyHint != null) {
                fragment.emptyHint.setVisibility(View.GONE);
            }
            lastQuery = "";
        }
        if (sqn.length() > 0) {
            if (fragment.emptyHint != null) {
                fragment.emptyHint.setVisibility(View.GONE);
            }
            // 关键字未变且已有结果时不再搜索
            if (poiResults != null && poiResults.size() > 0 && lastQuery != null
                    && lastQuery.equals(sqn.toString())) {
                return;
            }
            // Fallback for labels extractCityName cannot use; for "A  B" with two spaces split
            // gives three items and an empty middle one, so the first word "A" is used instead.
            if (TextUtils.isEmpty(cityName)) {
                cityName = extractFirstWord(this.cityView);
                if (TextUtils.isEmpty(cityName)) {
                    Toast.makeText(this.context, R.string.need_city_address,
                            Toast.LENGTH_LONG).show();
                    // Clearing the input after the toast runs onTextChanged again with empty text,
                    // which resets lastQuery.
                    searchInput.setText("");
                    return;
                }
            }
            if (cityName != null) {
                // The loading icon is set before the network check, so the failure branch below
                // must restore ic_del itself.
                if (rotateAnim != null) {
                    clearButton.setImageResource(R.drawable.ic_search_loading);
                    clearButton.startAnimation(rotateAnim);
                }
                if (!NetworkUtils.isNetworkAvailable(this.context)) {
                    Toast.makeText(this.context, R.string.network_fail,
                            Toast.LENGTH_SHORT).show();
                    if (rotateAnim != null) {
                        clearButton.clearAnimation();
                        clearButton.setImageResource(R.drawable.ic_del);
                    }
                    return;
                }
                // pageCapacity caps one request at 20 POIs; the results arrive later in
                // PoiSearchListener.onGetPoiResult.
                searchPending = poiSearch
                        .searchInCity((new PoiCitySearchOption())
                                .city(cityName)
                                .keyword("" + sqn.toString())
                                .pageCapacity(20));
                // Recorded after sending so the duplicate check above and the adapter's keyword in
                // PoiSearchListener both use the keyword that was searched.
                lastQuery = sqn.toString();
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setClearButtonVisibility(hasFocus ? View.VISIBLE : View.GONE);
    }

    private List<Address> loadHistory(String cityName) {
        List<Address> list = null;

        if (!TextUtils.isEmpty(cityName)) {
            list = AddressStore.loadAddressesByCity(cityName);
        }
        if (list != null) {
            Logger.info("list=" + list.toString());
        }

        return list;
    }

    private void showHistory(String cityName) {
        this.historyItems = loadHistory(cityName);
        if (historyItems.size() >= 0) {
            if (poiResults == null) {
                poiResults = new ArrayList<PoiInfo>();
            }
            poiResults.clear();
            for (int i = historyItems.size() - 1; i >= 0; i--) {
                PoiInfo info = new PoiInfo();
                Address address = historyItems.get(i);
                info.name = address.getName();
                info.address = address.getDetailAddress();
                info.location = new LatLng(address.getLat(), address.getLng());

                poiResults.add(info);
            }
            if (adapter == null) {
                adapter = new PoiSearchAdapter(context, poiResults, null);
            } else {
                adapter.setDataWithKeyword(poiResults, null);
                adapter.notifyDataSetChanged();
            }
            // 有更多才显示
            if (!footerAdded && poiResults.size() > 1) {
                resultList.addFooterView(footerView);
                footerAdded = true;
            }
            resultList.setAdapter(adapter);
            resultList.setVisibility(View.VISIBLE);
        } else {
            searchInput.postDelayed(new ShowKeyboardRunnable(this), 300L);
        }
    }

    /**
     * Deletes the saved addresses from the store and shrinks the list to its first row; poiResults
     * must hold at least one row or remove(0) throws, which ClearClickListener checks before
     * calling. The footer is removed because a single row is left.
     */
    final void clearHistory() {
        AddressStore.deleteAddresses(this.historyItems);
        this.historyItems.clear();
        PoiInfo info = poiResults.remove(0);
        poiResults.clear();
        poiResults.add(info);
        adapter.notifyDataSetChanged();

        if (footerAdded) {
            resultList.removeFooterView(footerView);
            footerAdded = false;
        }
    }

    /**
     * Hiding is applied whenever the button is not already GONE; showing needs the input focused,
     * a different current visibility and non-empty trimmed text, so an input of only spaces keeps
     * the button hidden.
     */
    private void setClearButtonVisibility(int visible) {
        if (visible == View.GONE) {
            if (clearButton.getVisibility() != View.GONE) {
                clearButton.setVisibility(View.GONE);
                clearButton.startAnimation(fadeOutAnim);
            }
        } else if (searchInput.isFocused()
                && clearButton.getVisibility() != visible
                && !TextUtils.isEmpty(searchInput.getText().toString().trim())) {
            clearButton.setVisibility(visible);
            clearButton.startAnimation(fadeInAnim);
        }
    }

    /**
     * Picks the city from a space-separated label. With no space the whole text is returned. With
     * two words the second is used, unless the first equals one of the four resource city names
     * checked below, in which case the first is used; "X Y" gives "Y". Three words give the middle
     * one. Other counts give the first.
     */
    String extractCityName(TextView textView) {
        String cityName = textView.getText().toString();
        if (cityName.contains(" ")) {
            String[] items = cityName.split(" ");
            if (items.length == 2) {
                cityName = items[1];
                if (items[0].equals(context.getString(R.string.city_chongqing))) {
                    cityName = items[0];
                } else if (items[0].equals(context.getString(R.string.city_beijing))) {
                    cityName = items[0];
                } else if (items[0].equals(context.getString(R.string.city_shanghai))) {
                    cityName = items[0];
                } else if (items[0].equals(context.getString(R.string.city_tianjin))) {
                    cityName = items[0];
                }
            } else if (items.length == 3) {
                cityName = items[1];
            } else {
                cityName = items[0];
            }
        }
        Logger.info("******************************CITY NAME=" + cityName);

        return cityName;
    }

    /**
     * "".split(" ") yields one empty item, so an empty label returns ""; a label of only spaces
     * splits to an empty array and returns null; onTextChanged treats both as no city.
     */
    private String extractFirstWord(TextView cityView) {
        String text = cityView.getText().toString();
        String[] items = text.split(" ");
        if (items.length > 0) {
            return items[0];
        }
        return null;
    }

    /**
     * 释放资源
     */
    public void destroy() {
        if (poiSearch != null) {
            poiSearch.destroy();
        }
    }

    public PoiInfo getSelectedPoi() {
        if (selectedPoi != null) {
            return selectedPoi;
        }
        return null;
    }

    /**
     * True only when a row has been tapped and the trimmed input text equals that row's recorded
     * address text exactly.
     */
    public boolean isSelectionCurrent() {
        String text = searchInput.getText().toString().trim();
        if (!TextUtils.isEmpty(selectedText) && selectedText.equals(text)) {
            return true;
        }
        return false;
    }

    /**
     * Reflects the last searchInCity return value until a search result callback resets it to
     * false.
     */
    public boolean isSearchPending() {
        return searchPending;
    }

    public void setSelectListener(AddressSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Alias of setSelectListener; both set the same field.
     */
    public void setAddressSelectListener(AddressSelectListener selectListener) {
        setSelectListener(selectListener);
    }

    public ImageView getIndicatorView() {
        return indicatorView;
    }

    public void setIndicatorView(ImageView indicatorView) {
        this.indicatorView = indicatorView;
    }

    /**
     * Alias of setIndicatorView; ItemClickListener makes this view visible when a row is tapped.
     */
    public void setExtraIcon(ImageView indicatorView) {
        setIndicatorView(indicatorView);
    }

    /**
     * Receives a tapped row: onLocationSelected gets its LatLng, and onDataSelected is called only
     * for the "我的位置" row, with the last saved history address.
     */
    public interface AddressSelectListener {
        void onDataSelected(Address selection);

        void onLocationSelected(LatLng loc);
    }
}
