/*
 * Shows five filter rows (start, end, vehicle type, length and weight) and renders them from a
 * selection map keyed by the CATEGORY constants. The map is handed in through setSelections and
 * kept by reference, so swap and clear change the caller's own lists. Row taps are forwarded to
 * the parent CarListFragment's openFilterSelect with the matching category. The swap and clear
 * actions edit the lists in place and then call refreshItems to redraw. Until setSelections has
 * been called, refreshItems, swapFromTo and clearSelections do nothing.
 */
package com.dradetor.broker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.broker.widget.FilterCarItem;
import com.dradetor.framework.config.VehicleDict;
import com.dradetor.framework.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Map;

public class FilterCarBaseFragment extends BaseFragment implements View.OnClickListener{
	
	/**
	 * These values are keys into selections. Type, length and weight also match the indexes 0 to 2
	 * used with VehicleDict.vehicleFilterLabels.
	 */
	public static final int CATEGORY_TYPE = 0;
    public static final int CATEGORY_LENGTH = 1;
    public static final int CATEGORY_WEIGHT = 2;
    public static final int CATEGORY_FROM = 3;
    public static final int CATEGORY_TO = 4;
    
    private FilterCarItem fromItem, toItem, typeItem, lengthItem,
    		weightItem;
    private ImageView placeImage;
    private TextView clearSelectionView;
    
    private Map<Integer, ArrayList<String>> selections;
    
    private String fromLabel, toLabel;
    
    public static FilterCarBaseFragment newInstance(){
    	return new FilterCarBaseFragment();
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_filter_car_base, container, false);
		initViews(rootView);
		loadLabels();
		return rootView;
	}
	
	private void initViews(View rootView) {
		fromItem = (FilterCarItem)rootView.findViewById(R.id.filter_car_item_from);
		// Only the two place rows turn off the arrow's right margin.
		fromItem.setArrowRightMargin(false);
		toItem = (FilterCarItem)rootView.findViewById(R.id.filter_car_item_to);
		toItem.setArrowRightMargin(false);
		
		typeItem = (FilterCarItem)rootView.findViewById(R.id.filter_car_item_type);
		lengthItem = (FilterCarItem)rootView.findViewById(R.id.filter_car_item_length);
		weightItem = (FilterCarItem)rootView.findViewById(R.id.filter_car_item_weight);
		placeImage = (ImageView)rootView.findViewById(R.id.filter_car_place_img);
		clearSelectionView = (TextView)rootView.findViewById(R.id.filter_clear_selection);
		
		fromItem.setOnClickListener(this);
		toItem.setOnClickListener(this);
		typeItem.setOnClickListener(this);
		lengthItem.setOnClickListener(this);
		weightItem.setOnClickListener(this);
		placeImage.setOnClickListener(this);
		clearSelectionView.setOnClickListener(this);
	}
	
	/**
	 * The labels are read during onCreateView, so they are ready before onResume first calls
	 * refreshItems.
	 */
	private void loadLabels() {
		fromLabel = this.getResources().getString(R.string.start_point);
		toLabel = this.getResources().getString(R.string.end_point);
	}
	
	public void setSelections(Map<Integer, ArrayList<String>> selections) {
		this.selections = selections;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		refreshItems();
	}
	
	public void refreshItems() {
		if(selections != null){
			// The last argument is true for the two place rows and false for the three vehicle
			// rows.
			fromItem.bindFilter(fromLabel, selections.get(CATEGORY_FROM), true);
			toItem.bindFilter(toLabel, selections.get(CATEGORY_TO), true);
			
			typeItem.bindFilter(VehicleDict.vehicleFilterLabels[0], selections.get(CATEGORY_TYPE), false);
			lengthItem.bindFilter(VehicleDict.vehicleFilterLabels[1], selections.get(CATEGORY_LENGTH), false);
			weightItem.bindFilter(VehicleDict.vehicleFilterLabels[2], selections.get(CATEGORY_WEIGHT), false);
		}
	}

	@Override
	public void onClick(View view) {
		/** confirm the parent fragment */
		if (getParentFragment() instanceof CarListFragment) {
			switch (view.getId()) {

			/** start point & destination */
			case R.id.filter_car_item_from:
				((CarListFragment)getParentFragment()).openFilterSelect(CATEGORY_FROM);
				break;
			case R.id.filter_car_item_to:
				((CarListFragment)getParentFragment()).openFilterSelect(CATEGORY_TO);
				break;
			case R.id.filter_car_place_img:
				swapFromTo();
				refreshItems();
				break;
				
			/** car type selection*/
			case R.id.filter_car_item_type:
				((CarListFragment)getParentFragment()).openFilterSelect(CATEGORY_TYPE);
				break;
			case R.id.filter_car_item_length:
				((CarListFragment)getParentFragment()).openFilterSelect(CATEGORY_LENGTH);
				break;
			case R.id.filter_car_item_weight:
				((CarListFragment)getParentFragment()).openFilterSelect(CATEGORY_WEIGHT);
				break;
				
			/** clear selection */
			case R.id.filter_clear_selection:
				clearSelections();
				refreshItems();
				break;
			}
		}
	}
	
	/**
	 * Empties each list in place and keeps the same keys and list objects, so references held
	 * elsewhere see the cleared state.
	 */
	private void clearSelections() {
		if(selections != null){
			for(ArrayList<String> items : selections.values()){
				items.clear();
			}
		}
	}
	
	private void swapFromTo() {
		if(selections != null){
			// The start list is copied before it is cleared, because it is refilled from the end
			// list. For example, start [A] and end [B] become start [B] and end [A]. If either key
			// is missing, get returns null and the call throws NullPointerException.
			ArrayList<String> tmpFrom = new ArrayList<String>(selections.get(CATEGORY_FROM));
			selections.get(CATEGORY_FROM).clear();
			selections.get(CATEGORY_FROM).addAll(selections.get(CATEGORY_TO));
			selections.get(CATEGORY_TO).clear();
			selections.get(CATEGORY_TO).addAll(tmpFrom);
		}
	}
}
