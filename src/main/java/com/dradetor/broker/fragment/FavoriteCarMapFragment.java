/*
 * Shows the user's favorite cars as markers on a Baidu map and lets the user inspect, call or
 * unfavorite each one. The car list is reloaded through BrokerApi.listVehiclesWithinDistance when
 * a location event arrives, when the map stops moving or zooming, or when refresh is tapped. The
 * search radius is derived from the visible map corners in loadCarsInView, and drawCarMarkers
 * turns the returned cars into markers. Tapping a marker swaps it to its pressed icon, tracked in
 * selectedMarker, and fills the shared car info panel through bindCarInfo. The marker icons must
 * exist before any marker is drawn, so onCreate loads them; onCreateView registers for EventBus
 * location events and onDestroy unregisters.
 */
package com.dradetor.broker.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.dradetor.broker.BrokerApplication;
import com.dradetor.broker.R;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.broker.common.AppPreferences;
import com.dradetor.framework.adapter.BaseListAdapter;
import com.dradetor.framework.bean.Car;
import com.dradetor.framework.fragment.BaseFragment;
import com.dradetor.framework.utils.DeviceUtils;
import com.dradetor.framework.utils.DistanceUtils;
import com.dradetor.framework.utils.LocationPrefs;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.utils.PicassoManager;
import com.dradetor.framework.view.CellLayout;
import com.dradetor.framework.view.ConfirmDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class FavoriteCarMapFragment extends BaseFragment implements View.OnClickListener,
		BaiduMap.OnMapClickListener, BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener,
		BaiduMap.OnMarkerClickListener, BaiduMap.OnMyLocationClickListener {

	/**
	 * Map widget and its controller; map is taken from mapView in onCreateView, and initMap
	 * fetches it again if it is still null.
	 */
	MapView mapView;
	BaiduMap map;
	View carInfoView;
	/**
	 * Marker currently showing a pressed icon. onMapClick sets it to null, so the next marker
	 * click has no previous marker whose icon it must restore.
	 */
	private Marker selectedMarker;
	ImageView refreshButton;
	private Animation refreshAnimation;
	// the information of car and driver
	private CarInfoHolder carInfoHolder;

	private InfoWindow infoWindow;

	/**
	 * Created once in onCreate. Idle cars use the empty-car icons and all others the busy-car
	 * icons; the pressed variants mark the selected marker.
	 */
	private BitmapDescriptor emptyCarIcon, emptyCarPressedIcon, busyCarIcon, busyCarPressedIcon;
	
	/**
	 * Last known position, first read from LocationPrefs in onCreateView and then overwritten by
	 * updateLocation. animateToMyLocation centers on these values.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Read from AppPreferences under "address", with a fixed fallback when nothing is stored, and
	 * shown in myLocAddressView.
	 */
	private String address;
	
	private final static int DEFAULT_REQUEST_CODE = 34;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded here, before the view exists, so drawCarMarkers and onMarkerClick can always
		// assign an icon.
		emptyCarIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_empty_car);
		emptyCarPressedIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_empty_car_press);
		busyCarIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_busy_car);
		busyCarPressedIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_busy_car_press);
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = layoutInflater.inflate(R.layout.fragment_car_map, null);
		// The stored coordinates must be read before initMap, because initMap builds the
		// my-location data from these fields.
		latitude = LocationPrefs.getLatitude(context);
		longitude = LocationPrefs.getLongitude(context);
		address = AppPreferences.getInstance(context).getString("address","北京市");

		// Each of these ids is routed to onClick.
		setClickListeners(rootView, R.id.btn_back, R.id.btn_refresh, R.id.locate, R.id.zoom_in, R.id.zoom_out);
		refreshButton = (ImageView) rootView.findViewById(R.id.btn_refresh);
		refreshAnimation = AnimationUtils.loadAnimation(context, R.anim.refresh_rotate);
		myLocAddressView = (TextView) rootView.findViewById(R.id.my_loc_address);
		myLocAddressView.setText(address);

		carInfoView = rootView.findViewById(R.id.car_info);
		carInfoView.setOnClickListener(this);
		// One holder is built for the panel and reused for every car that showCarInfo displays.
		initCarInfoHolder(carInfoView);

		// 初始化地图
		mapView = (MapView) rootView.findViewById(R.id.map);
        map = mapView.getMap();
        initMap();
		// 注册定位事件
		EventBus.getDefault().register(this);

		return rootView;
	}

	private void initMap(){
		if (map== null){
			map = mapView.getMap();
		}
        map.setOnMapClickListener(this);
        map.setOnMarkerClickListener(this);

        map.setOnMapLoadedCallback(this);
        map.setOnMyLocationClickListener(this);
        map.setOnMapStatusChangeListener(this);
        map.setOnMarkerClickListener(this);
        map.getUiSettings().setRotateGesturesEnabled(false);
		map.getUiSettings().setZoomGesturesEnabled(true);

        // The built-in zoom controls are hidden; the zoom_in and zoom_out buttons call zoomIn and
        // zoomOut instead.
        mapView.showZoomControls(false);
        
        // 定位数据
        map.setMyLocationEnabled(true);
        // The my-location layer draws the coordinates stored at startup; updateLocation changes
        // the fields but does not rebuild this data.
        MyLocationData locationData = new MyLocationData.Builder()
        	.latitude(latitude)
        	.longitude(longitude)
        	.build();
        map.setMyLocationData(locationData);
	}


	/**
	 * 地图加载完成，平滑到我的定位
	 */
	@Override
	public void onMapLoaded() {
		Logger.debug(simpleName, "onMapLoaded --- first in");
		// A wide first view at zoom 9.3; the locate button uses 15 for a closer view of the same
		// point.
		animateToMyLocation(9.3f);
	}
	
	/**
	 * 平滑地图到我的定位
	 */
	private void animateToMyLocation(float zoom){
		Logger.debug(simpleName, "animToMyLocation --- animate to location: " + latitude + ", " + longitude);
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom);
        // Animates over 1000 ms. The resulting status change reaches onMapStatusChangeFinish,
        // which reloads the cars.
        map.animateMapStatus(msu,1000);
	}
	
	private void zoomIn(){
		// The step is relative to the current zoom: from zoom 12, zoomIn asks for 13 and zoomOut
		// asks for 11.
		zoomTo(map.getMapStatus().zoom + 1f);
	}
	
	private void zoomOut(){
		zoomTo(map.getMapStatus().zoom - 1f);
	}
	
	private void zoomTo(float zoom){
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoom);
        map.animateMapStatus(msu);
	}

	@Override
	public void onResume() {
		super.onResume();
        // The MapView needs the host's resume, pause and destroy calls forwarded to it.
        mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
        mapView.onPause();
	}

	@Override
	public void onDestroy() {
		Logger.debug(simpleName, "onDestory");

		super.onDestroy();
		EventBus.getDefault().unregister(this);
        mapView.onDestroy();
	}

	@Override
	public void onMapClick(LatLng point) {
		Logger.debug(simpleName, "onMapClick, point=" + point);
        map.hideInfoWindow();
		// Clearing the selection means the next marker click does not reset this marker's icon.
		selectedMarker = null;
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		// Returns false, so the POI click is not consumed here.
		return false;
	}

	/**
	 * 通知地图用户位置更新，用于筛选附近车辆
	 */
	public void onEventMainThread(BDLocation location) {
		// Null locations are dropped. Otherwise the coordinates and address are stored and, if the
		// fragment is shown, the cars are reloaded.
		if (location != null) {
			Logger.debug(simpleName, "onEventMainThread --- location:"+location.toString());
			updateLocation(location);
		}
	}
	
	public void updateLocation(BDLocation location){
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			address = location.getAddrStr();
			// A hidden fragment keeps the new position but skips the network request.
			if(!isHidden()) loadCarsInView();
		}
	}

	/**
	 * Finds a whole-kilometer radius that covers the visible map from the position saved in
	 * LocationPrefs, not from the latitude and longitude fields. It takes the larger distance to
	 * the bottom-left or top-right screen corner and truncates it to km. For example, 12,400 m and
	 * 8,000 m give 12, and 700 m gives 0, which is raised to 1.
	 */
	final void loadCarsInView() { 
		Projection projection = map.getProjection();
        // 可视区域
       LatLng leftBottom = projection.fromScreenLocation(new Point(0, mapView.getBottom()));
        LatLng rightTop = projection.fromScreenLocation(new Point(mapView.getWidth(), 0));
        
        // 以我的位置为中心
        float lat = LocationPrefs.getLatitude(context);
        float lng = LocationPrefs.getLongitude(context);
        float distance = Math.max(DistanceUtils.getDistance(leftBottom.latitude,leftBottom.longitude,lat, lng),
        		DistanceUtils.getDistance(lat, lng, rightTop.latitude, rightTop.longitude));
        int km = (int) (distance/1000);
        km = km==0?1:km;
        Logger.debug(simpleName, "getCarsInMap ----- LatLngBounds, leftBottom:"+leftBottom+", rightTop:"+rightTop);
        
        // The spinning refresh icon shows that a request is in flight.
        refreshButton.startAnimation(refreshAnimation);
        BrokerApi.listVehiclesWithinDistance(getActivity(), km, new FavoriteCarMapListCallback(this, context, false));
	}

	/**
	 * 生成显示车辆信息的Marker
	 */
	void drawCarMarkers(ArrayList<Car> carDrivers) {
		// A null or empty list leaves the current markers in place, because map.clear runs only
		// when there is something new to draw. Only the first 500 cars are drawn, so a list of 750
		// produces 500 markers.
		if (carDrivers != null) {
			int size = carDrivers.size();
			if (size > 0) {
				map.clear();
				if (size > 500) { // 最多显示500个车辆
					size = 500;
				}
				for (int i = 0; i < size; i++) {
					Car car = carDrivers.get(i);
					LatLng latLng = new LatLng(car.latitude, car.longitude);
					MarkerOptions markerOptions = new MarkerOptions().position(latLng).draggable(false);
					if(car.idle){
						markerOptions.icon(emptyCarIcon);
					}else{
						markerOptions.icon(busyCarIcon);
					}
					// The Car object goes into the marker's extra info so that onMarkerClick can
					// read its idle flag and pass it to showCarInfo.
					Bundle bundle = new Bundle();
					bundle.putLong("driverId", car.driverId);
					bundle.putSerializable("car", car);
					markerOptions.extraInfo(bundle);
                    map.addOverlay(markerOptions);
				}
			}
		}
	}

	@Override
	public boolean onMarkerClick(Marker clickedMarker) {
		Logger.debug(simpleName, "你点击的是" + clickedMarker.getTitle() + ", period:" + clickedMarker.getPeriod());

		// 选中的车需要切换显示图标
		Marker preSelect = selectedMarker;
		if(preSelect!=null){
			Car car = (Car)preSelect.getExtraInfo().getSerializable("car");
			if(car.idle){
				preSelect.setIcon(emptyCarIcon);
			}else{
				preSelect.setIcon(busyCarIcon);
			}
		}
		selectedMarker = clickedMarker;
		
		Car car = (Car)selectedMarker.getExtraInfo().getSerializable("car");
		if(car.idle){
			clickedMarker.setIcon(emptyCarPressedIcon);
		}else{
			clickedMarker.setIcon(busyCarPressedIcon);
		}
		
		// 显示信息表格
		showCarInfo(car);

		// 消费事件，不返回默认动作
		return true;
	}

	public void showCarInfo(Car car) {
		Logger.debug(simpleName, "showCarInfoView");

		carInfoView.setVisibility(View.VISIBLE);

		// The panel tag takes the car's favehicleId; onClick reads it back as a Long for the
		// car_info case.
		long driverId = car.favehicleId;
		carInfoView.setTag(driverId);
		bindCarInfo(carInfoHolder, car);

		// driverId为0时记录错误日志
		if (driverId == 0) {
			Logger.error(simpleName, "driverID empty");
		}
	}

	/**
	 * Fills the reused holder from one car. Every optional view is set to VISIBLE or GONE each
	 * time, so nothing from the previous car remains. On this favorites map only the
	 * cancel-favorite button is shown, and the add and assign buttons are hidden.
	 */
	private void bindCarInfo(CarInfoHolder holder, Car car) {
		holder.addCarButton.setVisibility(View.GONE);
		holder.assignDriverButton.setVisibility(View.GONE);
		holder.cancelFavoriteButton.setVisibility(View.VISIBLE);
		holder.driverName.setText(car.driverName);

		String vehicleNo = car.vehicleNumber;
		if (!TextUtils.isEmpty(vehicleNo)) {
			holder.vehicleNumber.setText(vehicleNo);
			holder.vehicleNumber.setVisibility(View.VISIBLE);
		} else {
			holder.vehicleNumber.setVisibility(View.GONE);
		}
		if(car.isHonest){
			holder.honestIcon.setVisibility(View.VISIBLE);
		}else{
			holder.honestIcon.setVisibility(View.GONE);
		}
		if(car.realNameAuth){
			holder.realNameIcon.setVisibility(View.VISIBLE);
		}else{
			holder.realNameIcon.setVisibility(View.GONE);
		}
		if(car.vehicleNumberAuth){
			holder.vehicleAuthIcon.setVisibility(View.VISIBLE);
		}else{
			holder.vehicleAuthIcon.setVisibility(View.GONE);
		}
		// Type and length are joined with a single space into one line of text.
		String cargoDesc = car.vehicleType + " " + car.vehicleLength;
		holder.cargoDesc.setText(cargoDesc);

		if(car.backFlag){
			holder.returnLabel.setVisibility(View.VISIBLE);
		}else{
			holder.returnLabel.setVisibility(View.GONE);
		}

		holder.carAddress.setText(car.vehicleAddress);
		// A positive distance is formatted into the car_to_me_distance string, exactly 0 shows the
		// under-1-km text, and a negative value shows the unknown-distance text.
		if (car.distance > 0) {
			holder.cargoDistance.setText(context.getString(R.string.car_to_me_distance, car.distance + ""));
		} else if(car.distance==0){
			holder.cargoDistance.setText(R.string.less_than_1_km);
		}else{
			holder.cargoDistance.setText(R.string.distance_unknow);
		}
		
		// Each action view carries the car as its tag; onClick checks it with instanceof Car
		// before acting.
		holder.touchDriver.setOnClickListener(this);
		holder.touchDriver.setTag(car);
		
		holder.addCarButton.setOnClickListener(this);
		holder.addCarButton.setTag(car);
		
		holder.cancelFavoriteButton.setOnClickListener(this);
		holder.cancelFavoriteButton.setTag(car);

		// 车辆图片
		PicassoManager.getInstance(context).load(car.imgSmall).into(holder.carPic);

		if(car.idle){
			holder.carIdleIcon.setVisibility(View.VISIBLE);
		}else{
			holder.carIdleIcon.setVisibility(View.GONE);
		}
		
		// 常运区域
		holder.cellLayout.removeAllViews();
		if(car.cities!=null && !car.cities.isEmpty()){
			int len = car.cities.size();
			for(int i=0;i<len;i++){
				TextView tv = (TextView)LayoutInflater.from(context).inflate(R.layout.item_common_city_driver, null);
				tv.setText(car.cities.get(i));
				holder.cellLayout.addView(tv);
                holder.cellLayout.postInvalidate();
 			}
		}else{
			TextView tv = (TextView)LayoutInflater.from(context).inflate(R.layout.item_common_city_driver, null);
			tv.setText(R.string.common_area_not_set);
			tv.setBackgroundResource(0);
			tv.setTextSize(14);// textSize="14sp"
			tv.setTextColor(context.getResources().getColor(R.color.grey_66));
			tv.setPadding(0, tv.getPaddingTop(), tv.getPaddingRight(), tv.getPaddingBottom());
			holder.cellLayout.addView(tv);
            holder.cellLayout.postInvalidate();
		}
	}

	/**
	 * Looks up each panel view once. The holder is both stored in carInfoHolder and returned.
	 */
	private BaseListAdapter.BaseViewHolder initCarInfoHolder(View convertView) {
		carInfoHolder = new CarInfoHolder();
		carInfoHolder.driverName = (TextView) convertView.findViewById(R.id.driver_name);
		carInfoHolder.vehicleNumber = (TextView) convertView.findViewById(R.id.licence);
		carInfoHolder.carAddress = (TextView) convertView.findViewById(R.id.car_address);
		carInfoHolder.cargoDesc = (TextView) convertView.findViewById(R.id.cargo_desc);
		carInfoHolder.cargoDistance = (TextView) convertView.findViewById(R.id.cargo_distance);
		carInfoHolder.realNameIcon = (ImageView) convertView.findViewById(R.id.ic_shi);
		carInfoHolder.vehicleAuthIcon = (ImageView) convertView.findViewById(R.id.ic_car);
		carInfoHolder.honestIcon = (ImageView) convertView.findViewById(R.id.carlist_honest_iv);
		carInfoHolder.evaluateView = (TextView) convertView.findViewById(R.id.evaluate);
		carInfoHolder.addCarButton = (LinearLayout) convertView
				.findViewById(R.id.btn_add_car);
		carInfoHolder.cancelFavoriteButton = (LinearLayout) convertView.findViewById(R.id.btn_cancel_favorite_car);
		carInfoHolder.assignDriverButton = (LinearLayout) convertView
				.findViewById(R.id.btn_assign_driver);
		carInfoHolder.returnLabel = (ImageView) convertView.findViewById(R.id.label_return);
		carInfoHolder.touchDriver = (LinearLayout) convertView.findViewById(R.id.touch_driver);
		carInfoHolder.carPic = (ImageView) convertView.findViewById(R.id.car_pic);
		carInfoHolder.btnsContainer = convertView.findViewById(R.id.btns);
		carInfoHolder.divider = convertView.findViewById(R.id.divider3);
		carInfoHolder.cellLayout = (CellLayout)convertView.findViewById(R.id.cell_layout);
		carInfoHolder.carIdleIcon = (ImageView) convertView.findViewById(R.id.car_idle);
		return carInfoHolder;
	}

	@Override
	public void onClick(View clickView) {
		switch (clickView.getId()) {
		case R.id.btn_back:
			getActivity().finish();
			break;
		case R.id.touch_driver:
			// 用户拨打司机电话
			if(BrokerApplication.getInstance2().sessionManager.checkLogin(context)){
                if(clickView.getTag() instanceof Car){
                    Car car = (Car)clickView.getTag();
                    DeviceUtils.dialPhone(getActivity(), car.driverPhone, 1);
                }
			}
			break;
		case R.id.locate://回到定位点
			animateToMyLocation(15f);
			break;
		case R.id.zoom_in://放大
			zoomIn();
			break;
		case R.id.zoom_out://缩小
			zoomOut();
			break;
		// Unfavoriting requires login and a Car tag, and goes through a confirmation dialog before
		// any request is made.
		case R.id.btn_cancel_favorite_car:
			if (BrokerApplication.getInstance2().sessionManager.checkLogin(context)) {
				Object object = clickView.getTag();
				if (object instanceof Car) {
					Car car = (Car) object;
					confirmCancelFavorite(car.favehicleId);
				}
			}
			break;
		case R.id.btn_refresh:
			loadCarsInView();
			break;
		case R.id.car_info:
			((Long) clickView.getTag()).longValue();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a cancel/confirm dialog whose confirm listener is a RetryCallback that holds this
	 * fragment and the favorite vehicle id.
	 */
	private void confirmCancelFavorite(long favehicleId) {
		new ConfirmDialog(context)
				.setContent(null,
						getString(R.string.tip_confirm_cancel_favorite_car),
						getString(R.string.cancel), getString(R.string.confirm))
				.setOnConfirmListener(new RetryCallback(this, favehicleId)).showDialog();
	}

	/**
	 * Called by RetryCallback once the cancel is confirmed.
	 */
	void deleteFavoriteCar(long driverId) {
		// Sends the favehicleId received from confirmCancelFavorite to the delete request.
		BrokerApi.deleteFavoriteVehicle(context, driverId,
				new CancelFavoriteCallback(this, context, true));
	}

	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus) {
		Logger.debug(simpleName, "onMapStatusChangeStart");
	}

	@Override
	public void onMapStatusChange(MapStatus mapStatus) {
		Logger.debug(simpleName, "onMapStatusChange");
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
		Logger.debug(simpleName, "onMapStatusChangeFinish");
		// Runs after every finished pan or zoom while the fragment is visible, including the
		// animation started in onMapLoaded.
		if(isVisible()){
			this.refreshButton.startAnimation(refreshAnimation);
			loadCarsInView();
		}
	}

	/**
	 * Holds direct references to the car info panel's views. initCarInfoHolder fills the fields it
	 * uses, and the spare fields are left as they are.
	 */
	public class CarInfoHolder extends BaseListAdapter.BaseViewHolder {
		public TextView driverName;
		public ImageView realNameIcon;
		public ImageView vehicleAuthIcon;
		public ImageView honestIcon;
		public TextView evaluateView;
		public TextView vehicleNumber;
		@SuppressWarnings("unused")
		public TextView carAddress;
		public TextView cargoDesc;
		public TextView cargoDistance;
		public LinearLayout addCarButton;
		public LinearLayout cancelFavoriteButton;
		public LinearLayout assignDriverButton;
		public LinearLayout touchDriver;
		public ImageView returnLabel;
		public ImageView carPic;
		@SuppressWarnings("unused")
		public View btnsContainer;
		@SuppressWarnings("unused")
		public View divider;
		public CellLayout cellLayout;
		public ImageView carIdleIcon;
        public TextView spareHeaderText;
        public TextView spareSubtitleText;
        public ImageView spareIcon;
        public ImageView spareBadgeIcon;
        public TextView spareLabelText;
        public TextView spareCaptionText;
        public TextView spareDetailText;
        public ImageView spareMarkIcon;
        public TextView spareNoteText;
        public TextView spareHintText;
        public TextView spareFooterText;
        public LinearLayout spareContainer;
	}

	@Override
	public boolean onMyLocationClick() {
		return false;
	}
	
	/**
	 * Assigned in onCreateView and set there to the stored address.
	 */
	private TextView myLocAddressView;
	
	/**
	 * Returns true only if the panel was visible and has just been hidden, so a caller can tell
	 * whether the call changed anything.
	 */
	public boolean hideCarInfo(){
		boolean result = false;
		if(carInfoView.getVisibility()==View.VISIBLE){
			carInfoView.setVisibility(View.GONE);
			result = true;
		}else{
			result = false;
		}
		return result;
	}
}
