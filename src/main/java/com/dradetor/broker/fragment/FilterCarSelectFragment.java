/*
 * Shows a list of filter options and edits the selection list taken from the fragment arguments.
 * The host must call setMode, setOptions and setWholeCountry before the view is created, because
 * onCreateView hands those values to CarFilterGroupAdapter. Each click changes selectedList
 * according to the mode: length, type and weight allow several choices kept in option order,
 * whole-country mode keeps a [region, "全境"] pair, and the remaining modes keep a [title, choice]
 * pair. In the from/to modes the parent CarListFragment is then told either to open the next level
 * or to confirm the filter.
 */
package com.dradetor.broker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.broker.adapter.CarFilterGroupAdapter;
import com.dradetor.framework.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 筛选条件选择列表
 */
public class FilterCarSelectFragment extends BaseFragment implements AdapterView.OnItemClickListener{
    /**
     * Argument key under which newInstance stores the selection list that onCreate reads back.
     */
    public static final String KEY_TEMP_LIST = "key_temp_list";
    private ListView listView;
    private TextView titleView;
    /**
     * Stays -1, which matches no category check, until setMode is called.
     */
    private int mode = -1;
    private boolean wholeCountry = false;
    private List<String> options;
    private BaseAdapter adapter;
    /**
     * In title mode, index 0 holds the title shown above the list and index 1 holds the chosen
     * option.
     */
    private ArrayList<String> selectedList; // 用于记录过滤条件

    public static FilterCarSelectFragment newInstance(ArrayList<String> keyTempList){
        FilterCarSelectFragment instance = new FilterCarSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(KEY_TEMP_LIST, keyTempList);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be built through newInstance so that these arguments exist; the list
        // read here is the one every click edits.
        selectedList = getArguments().getStringArrayList(KEY_TEMP_LIST);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The click handler uses these options both as the adapter rows and as the sort order, so
     * positions map straight into this list.
     */
    public void setOptions(List<String> options) {
        this.options = options;
    }
    public void setWholeCountry(boolean wholeCountry) {
        this.wholeCountry = wholeCountry;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter_car_select, container, false);
        titleView = (TextView)view.findViewById(R.id.filter_car_title);
        listView = (ListView)view.findViewById(R.id.filter_car_select_lv);
        adapter = new CarFilterGroupAdapter(getActivity(),options,selectedList,mode,wholeCountry);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        if (shouldShowTitle()) {
            // The size must exceed 1 because index 0 is the title, not a choice.
            if (selectedList.size() > 1) {
                String selected = selectedList.get(1);
                int position = options.indexOf(selected);
                // Scrolls so that four rows stay above the choice. For example, a choice at index
                // 7 selects row 3, and a choice at index 0 to 3 leaves the list at the top.
                if (position > 3) { // 选中项之前留出4项
                    listView.setSelection(position - 4);
                }
            }
            titleView.setVisibility(View.VISIBLE);
            // Assumes the list holds at least the title entry.
            titleView.setText(selectedList.get(0));
        } else {
            if (selectedList.size() > 0) {
                String selected = selectedList.get(0);
                int position = options.indexOf(selected);
                if (position > 3) {
                    listView.setSelection(position - 4);
                }
            }
            titleView.setVisibility(View.GONE);
        }
        // The sorter is created here and used by onItemClick, so clicks only work after the view
        // exists.
        sorter = new SortComparator();

        return view;
    }

    /**
     * 模式为3或4且不是全国时显示标题
     */
    private boolean shouldShowTitle(){
        return (mode==FilterCarBaseFragment.CATEGORY_FROM
                || mode==FilterCarBaseFragment.CATEGORY_TO)
                && wholeCountry == false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        String select = options.get(position);
        if(isSingleSelect()){
            // "全部" clears the list, meaning no filter. Any other option toggles in or out of the
            // list.
            if("全部".equals(select)) selectedList.clear();
            else if (selectedList.contains(select)) selectedList.remove(select);
            else selectedList.add(select);
            sorter.setValues(options);
            // Keeps the choices in option order. With options [全部, A, B, C], clicking C and then A
            // gives [C, A], which sorts to [A, C].
            Collections.sort(selectedList, sorter);
        }else if(wholeCountry){
            // The first pick gives [region, "全境"]. Picking the same region again changes nothing,
            // and a different region replaces the pair.
            if(selectedList.size()==0){
                selectedList.add(select);
                selectedList.add("全境");
            }else {
                if(!select.equals(selectedList.get(0))) {
                    selectedList.clear();
                    selectedList.add(select);
                    selectedList.add("全境");
                }
            }
        }else {
            // If only the title is present, the choice is appended; otherwise the choice at index
            // 1 is replaced.
            if(selectedList.size()==1) selectedList.add(select);
            else {
                selectedList.remove(1);
                selectedList.add(select);
            }
        }
        adapter.notifyDataSetChanged();
        // In whole-country mode the parent opens the selection for this position; otherwise the
        // from/to choice is confirmed at once.
        if(mode==FilterCarBaseFragment.CATEGORY_FROM||mode==FilterCarBaseFragment.CATEGORY_TO){
            if(wholeCountry){
                if(getParentFragment() instanceof CarListFragment){
                    ((CarListFragment)getParentFragment()).openFilterSelectAt(mode,position);
                }
            }else if(getParentFragment() instanceof CarListFragment) ((CarListFragment)getParentFragment()).confirmFilter();
        }
    }
    private boolean isSingleSelect(){
        return mode==FilterCarBaseFragment.CATEGORY_LENGTH
                ||mode==FilterCarBaseFragment.CATEGORY_TYPE
                ||mode==FilterCarBaseFragment.CATEGORY_WEIGHT;
    }
    private SortComparator sorter;
    // 按选项列表中的位置排序
    private class SortComparator implements Comparator {
        private List<String> values;

        @Override
        public int compare(Object o1, Object o2) {
            return compareByPosition((String) o1, (String) o2);
        }


        public void setValues(List<String> values) {
            this.values = values;
        }

        public int compareByPosition(String o1, String o2) {
            return values.indexOf(o1) - values.indexOf(o2);
        }
    }

}
