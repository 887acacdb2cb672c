/*
 * Shows a vehicle's last reported position on a Baidu map. The caller builds the intent with
 * createDetailIntent or createCarIntent, which pass a CarDetail or a Car as a serializable extra.
 * onCreate copies that extra's address and coordinates into fields, and updateMap shows the
 * address and places the location marker there. Once the map has loaded, the camera animates to
 * the same point. The MapView lifecycle is forwarded from the activity callbacks.
 */
package com.dradetor.broker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.dradetor.broker.R;
import com.dradetor.broker.bean.CarDetail;
import com.dradetor.framework.activity.BaseDialActivity;
import com.dradetor.framework.bean.Car;
import com.dradetor.framework.utils.Logger;

public class CarPositionActivity extends BaseDialActivity implements View.OnClickListener,
		BaiduMap.OnMapLoadedCallback, BaiduMap.OnMyLocationClickListener {
	
	private static final String CAR_KEY = "key_car";

	private static final String CAR_DETAIL_KEY = "key_car_detail";
	
	private BaiduMap baiduMap;
	private MapView mapView;

	private CarDetail carDetail;
	private Car car;
	
	private String address = "";
	private double latitude;
	private double longitude;

	private TextView lastLocView;

	public static Intent createDetailIntent(Context context, CarDetail carDetail) {
    	Intent intent = new Intent(context, CarPositionActivity.class);
    	intent.putExtra(CAR_DETAIL_KEY, carDetail);
    	return intent;
    }
	
	public static Intent createCarIntent(Context context, Car car) {
    	Intent intent = new Intent(context, CarPositionActivity.class);
    	intent.putExtra(CAR_KEY, car);
    	return intent;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_position);
		
		// If both extras were present, the Car read below would overwrite these values.
		carDetail = (CarDetail)getIntent().getSerializableExtra(CAR_DETAIL_KEY);
		
		if(carDetail != null){
			address = carDetail.carAddress;
			longitude = carDetail.longitude;
			latitude = carDetail.latitude;
		}
		
		car = (Car)getIntent().getSerializableExtra(CAR_KEY);
		
		if(car != null){
			address = car.vehicleAddress;
			longitude = car.longitude;
			latitude = car.latitude;
		}
		
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.more_info).setOnClickListener(this);
		lastLocView = (TextView)findViewById(R.id.last_loc_content);
		mapView = (MapView) findViewById(R.id.map);
		baiduMap = mapView.getMap();
		updateMap();
	}
	
	private void updateMap(){
		// With neither extra, the map keeps its defaults and the address text stays empty.
		if(carDetail == null && car == null) return;
		
		 lastLocView.setText(address);
		 baiduMap.setOnMapLoadedCallback(this);
		 baiduMap.setOnMyLocationClickListener(this);// 定位图标点击事件
		 baiduMap.getUiSettings().setRotateGesturesEnabled(false);// 关闭旋转地图手势
		 baiduMap.getUiSettings().setZoomGesturesEnabled(true);
		 mapView.showZoomControls(false);
		 // The my-location layer is fed the vehicle's coordinates, so the marker shows the vehicle
		 // and not the device.
		 baiduMap.setMyLocationEnabled(true);
		 MyLocationData data = new MyLocationData.Builder().latitude(latitude).longitude(longitude).build();
		 baiduMap.setMyLocationData(data);
	}

	@Override
	public void onMapLoaded() {
		Logger.debug(TAG, "onMapLoaded --- first in");
		// The camera moves only after the map reports it has loaded, zooming to level 12.3 over
		// 1000 ms.
		animateToCar(12.3f);
	}

	private void animateToCar(float zoom) {
		if(carDetail == null && car == null) return;
        LatLng stationLatLng = new LatLng(latitude, longitude);
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(stationLatLng, zoom);
        baiduMap.animateMapStatus(update, 1000);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back :
				finish();
				break;
			case R.id.more_info :
				finish();
				break;
			default :
				break;
		}
	}

	@Override
	public boolean onMyLocationClick() {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView needs the activity's lifecycle calls forwarded to it.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The location layer is switched off before the MapView is destroyed.
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		super.onDestroy();
	}
}
