/*
 * Plays back a driver's recorded route on a Baidu map. Once the map reports it has loaded, the
 * activity asks TraceManager for processed track history one day-long window at a time. Each
 * answer adds its points to routePoints and requests the next window until every day is fetched.
 * The full list is then drawn as a red polyline with start and end markers, and the view is fitted
 * to those two ends. A ViewPager of POI cards is kept in step with map markers: choosing a page or
 * tapping a marker highlights the matching marker and pans to its POI.
 */
package com.dradetor.broker.activity;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.dradetor.broker.R;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.bean.HistoryTrackData;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.bean.Poi;
import com.dradetor.framework.utils.DensityUtils;
import com.dradetor.framework.utils.GsonUtils;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.utils.TraceManager;
import com.dradetor.framework.view.LoadingDialog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 轨迹回放页
 *
 */
public class TraceDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, BaiduMap.OnMapClickListener,
		BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, TraceManager.HistoryCallback {

	private MapView mapView;
	private BaiduMap baiduMap;
	private ViewPager viewPager;

	/**
	 * Window bounds in epoch seconds, converted from millisecond extras. A value of 0 means unset,
	 * and loadTrackData then defaults to the last 24 hours.
	 */
	private int startTime;
	private int endTime;

	private Order order;
	/**
	 * queryCount counts history responses received, including failures. dayCount is the number of
	 * day-long windows the range needs, and fetching stops when the two meet.
	 */
	private int queryCount;
	private int dayCount;

	LoadingDialog loadingDialog2;
	/**
	 * Lists kept in step by index: the page at position n shows pois[n], and the marker whose
	 * "position" extra is n belongs to it.
	 */
	private ArrayList<Marker> markers = new ArrayList<>();
	private ArrayList<Poi> pois = new ArrayList<>();
	Overlay overlay;
	/**
	 * Stored as a string for the trace query. It stays empty when no driverId extra was given, and
	 * queryTrack then only shows an error toast.
	 */
	String driverId = "";
	/**
	 * Message codes posted to handler.
	 */
	private final int stateIdle = 0;
	private final int stateReady = 1;
	private final int stateFailed = 99;

	private Handler handler = new TraceDetailHandler(this);

	/**
	 * The marker currently shown as selected. Its normal icon is restored before another marker
	 * takes its place.
	 */
	private Marker selectedMarker;
	private static final String EXTRA_CHANGE_ON_CLICK = "changeOnClick";

	private boolean hasStartPoint;
	private boolean hasEndPoint;

	/**
	 * Points from every day window, joined in query order.
	 */
	List<LatLng> routePoints = new ArrayList<LatLng>();
	private static BitmapDescriptor startPointIcon;
	private static BitmapDescriptor endPointIcon;
	private MapStatusUpdate boundsUpdate = null;

	/**
	 * Static, so these drawn options are shared by every instance of this activity and outlive any
	 * one of them. addOverlays replays them and clearOverlays nulls them.
	 */
	private static MarkerOptions startMarkerOptions = null;
	private static MarkerOptions endMarkerOptions = null;
	private static PolylineOptions trackPolylineOptions = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// For each of these three long extras, -1 marks a missing value.
		long driverId = getIntent().getLongExtra("driverId", -1);
		long driverTime = getIntent().getLongExtra("driverTime", -1);
		final long longExtra = getIntent().getLongExtra("endTime", -1);
		Logger.info("****************** endTime = " + longExtra);
		if (longExtra != -1) {
			// Extras arrive in milliseconds; dividing by 1000 gives the seconds the trace query
			// uses.
			endTime = (int) (longExtra / 1000);
		}
		if (driverTime != -1) {
			startTime = (int) (driverTime / 1000);
		}
		if (driverId != -1) {
			this.driverId = driverId + "";
		}
		setContentView(R.layout.activity_route_plan);

		((TextView) findViewById(R.id.tv_routePlayActivity_title)).setText(R.string.activity_traceDetail_title);
		order = (Order) getIntent().getSerializableExtra("orderDetail");
		mapView = (MapView) findViewById(R.id.map);
		findViewById(R.id.map_parent);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.zoom_in).setOnClickListener(this);
		findViewById(R.id.zoom_out).setOnClickListener(this);
		findViewById(R.id.locate).setVisibility(View.GONE);

		((TextView) findViewById(R.id.route_plan_tips)).setText(R.string.trace_detail_tip);
		findViewById(R.id.vpcontainer_activity_path_planning).setVisibility(View.VISIBLE);
		viewPager = (ViewPager) findViewById(R.id.vp_activity_path_planning);
		viewPager.setPageMargin(DensityUtils.dipToPx(context, 20f));
		viewPager.setOffscreenPageLimit(3);

		// initMap registers onMapLoaded, and that callback is what starts the track download.
		initMap();

		loadingDialog2 = new LoadingDialog(context, getString(R.string.trace_in_get));

	}

	private void loadTrackData() {
		long currentTimeMillis = System.currentTimeMillis();
		if (startTime == 0) {
			startTime = (int) (currentTimeMillis / 1000 - 60 * 60 * 24);
		}
		if (endTime == 0) {
			endTime = (int) (currentTimeMillis / 1000);
		}
		// Example: a range of 200000 s gives 200000/86400 = 2, plus 1, so 3 windows.
		dayCount = (endTime - startTime) / (60 * 60 * 24) + 1;
		if (dayCount <= 1) {
			// A range that fits in one day is queried whole. A longer range starts with exactly
			// its first 86400 s, and handleTrackJson requests the rest.
			queryTrack(startTime, endTime);
		} else {
			queryTrack(startTime, startTime + 1 * 60 * 60 * 24);
		}
		loadingDialog2.show();
	}

	/**
	 * Each call asks for one window. The answer comes back through onHistoryReceived because this
	 * activity registers itself as the callback.
	 */
	public void queryTrack(int start_time, int end_time) {
		if (!TextUtils.isEmpty(driverId)) {
			TraceManager.getInstance().setHistoryCallback(this).queryProcessedHistory(driverId, 1, start_time, end_time, 5000, 1);
		} else {
			Toast.makeText(context, "数据获取失败!", Toast.LENGTH_SHORT).show();
		}
	}

	protected void handleTrackJson(String json) {
		// The count goes up before parsing, so a failed response still advances it.
		queryCount++;
		HistoryTrackData trackData = GsonUtils.getGson().fromJson(json, HistoryTrackData.class);
		// A null parse result or a nonzero status ends fetching at once without drawing. Points
		// gathered so far stay in routePoints.
		if (trackData != null && trackData.status == 0) {
			if (trackData.getListPoints() != null)
				routePoints.addAll(trackData.getListPoints());
			if (queryCount < dayCount) {
				// The next window starts queryCount days after startTime and is clipped to
				// endTime. With startTime 0 and endTime 200000, the first answer leads to a
				// request for 86400..172800 and the second to 172800..200000. After the third,
				// queryCount equals dayCount, so the track is drawn.
				queryTrack(startTime + (queryCount * 60 * 60 * 24), Math.min(endTime, startTime + (queryCount + 1) * 60 * 60 * 24));
			} else {
				handler.sendEmptyMessage(stateReady);
				drawTrack(routePoints, trackData.distance);
			}

		} else {
			Logger.info("*************** thread = " + Thread.currentThread().getName());
			handler.sendEmptyMessage(stateReady);
			handler.sendEmptyMessage(stateFailed);
		}
	}

	/**
	 * Sets the view first, then adds the start marker, end marker and polyline from the stored
	 * options, skipping any that is null.
	 */
	protected void addOverlays() {
		// 地图视野
		if (boundsUpdate != null) {
			baiduMap.setMapStatus(boundsUpdate);
		}

		// 起点
		if (startMarkerOptions != null) {
			baiduMap.addOverlay(startMarkerOptions);
		}

		// 终点
		if (endMarkerOptions != null) {
			baiduMap.addOverlay(endMarkerOptions);
		}

		// 轨迹
		if (trackPolylineOptions != null) {
			baiduMap.addOverlay(trackPolylineOptions);
		}
	}

	/**
	 * 清除所有覆盖物
	 */
	private void clearOverlays() {
		// Only forgets the stored options; the map itself is emptied by baiduMap.clear in
		// drawTrack.
		startMarkerOptions = null;
		endMarkerOptions = null;
		trackPolylineOptions = null;
	}

	private void drawTrack(List<LatLng> points, double distance) {
		// Clearing first keeps repeated draws from stacking old overlays.
		baiduMap.clear();
		if (points == null || points.size() == 0) {
			Toast.makeText(context, "当前查询无轨迹点", Toast.LENGTH_SHORT).show();
			clearOverlays();
			return;
		}

		// A single point passes the empty check but is not drawn. The map is left cleared, and the
		// stored options from any earlier draw stay as they were.
		if (points.size() > 1) {
			LatLng startPoint = points.get(0);
			LatLng endPoint = points.get(points.size() - 1);

			// The bounds cover only the first and last points, so parts of the path outside that
			// box may fall outside the fitted view.
			LatLngBounds bounds = new LatLngBounds.Builder().include(startPoint).include(endPoint).build();

			boundsUpdate = MapStatusUpdateFactory.newLatLngBounds(bounds);

			startPointIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_start_point);
			endPointIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_end_point);

			startMarkerOptions = new MarkerOptions().position(startPoint).icon(startPointIcon).zIndex(9)
					.draggable(true);
			endMarkerOptions = new MarkerOptions().position(endPoint).icon(endPointIcon).zIndex(9).draggable(true);
			trackPolylineOptions = new PolylineOptions().width(10).color(Color.RED).points(points);
			addOverlays();
		}

	}

	@Override
	public void onHistoryReceived(final String json) {
		Logger.info("***********************  on Query Track Call Back json=" + json);
		// The trace SDK answers on its own thread; the toast and the overlays need the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				handleTrackJson(json);
			}
		});
	}

	@Override
	public void onMapClick(LatLng point) {
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}

	private void initMap() {
		// The map is reused if already obtained, so calling initMap again only re-registers the
		// listeners.
		if (baiduMap == null) {
			baiduMap = mapView.getMap();
		}
		// Loading the track waits for this callback, so overlays are added only after the map has
		// loaded.
		baiduMap.setOnMapLoadedCallback(this);
		baiduMap.setOnMapStatusChangeListener(this);
		baiduMap.getUiSettings().setRotateGesturesEnabled(false);
		baiduMap.getUiSettings().setZoomGesturesEnabled(true);
		baiduMap.setOnMarkerClickListener(this);
		baiduMap.setOnMapClickListener(new TraceDetailMapClickListener(this));
		mapView.showZoomControls(false);
		baiduMap.setMyLocationEnabled(true);

	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mapView != null) {
			mapView.onDestroy();
		}
		if (routePoints != null) {
			routePoints.clear();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.zoom_in:
			zoomIn();
			break;
		case R.id.zoom_out:
			zoomOut();
			break;
		case R.id.locate:
			break;
		default:
			break;
		}
	}

	private void zoomIn() {
		// Each zoom button steps one level from the current zoom and animates the change.
		zoomTo(baiduMap.getMapStatus().zoom + 1);
	}

	private void zoomOut() {
		zoomTo(baiduMap.getMapStatus().zoom - 1);
	}

	private void zoomTo(float zoomLevel) {
		MapStatusUpdate statusUpdate = MapStatusUpdateFactory.zoomTo(zoomLevel);
		baiduMap.animateMapStatus(statusUpdate);
	}

	@Override
	public void onMapLoaded() {
		loadTrackData();
	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Only markers flagged as changeable get the normal truck icon back; start and end markers
		// keep their own icons.
		if (selectedMarker != null && selectedMarker.getExtraInfo().getBoolean(EXTRA_CHANGE_ON_CLICK)) {
			selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_poi_truck));
		}
		// Depends on markers holding one entry per page, in page order.
		selectedMarker = markers.get(position);
		if (selectedMarker.getExtraInfo().getBoolean(EXTRA_CHANGE_ON_CLICK)) {
			selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_poi_truck_press));
		}

		moveToPoi(position);
	}

	private void moveToPoi(int position) {
		// Always zooms to level 10 and animates over 1000 ms.
		MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngZoom(
				new LatLng(pois.get(position).latitude, pois.get(position).longitude), 10f);
		baiduMap.animateMapStatus(statusUpdate, 1000);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		boolean b = false;
		// Any exception in this block leaves b false, so the method returns false for that click.
		try {
			if (selectedMarker != null && selectedMarker.getExtraInfo().getBoolean(EXTRA_CHANGE_ON_CLICK)) {
				selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_poi_truck));
			}
			selectedMarker = marker;
			// The page index was stored in the marker's extra info by addPoiMarkers.
			int position = marker.getExtraInfo().getInt("position");
			viewPager.setCurrentItem(position, true);

			if (marker.getExtraInfo().getBoolean(EXTRA_CHANGE_ON_CLICK)) {
				marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_poi_truck_press));
			}

			moveToPoi(position);
			b = true;
		} catch (Exception e) {
		}
		return b;
	}

	private class PoiPagerAdapter extends PagerAdapter {

		private ArrayList<Poi> pois;

		public PoiPagerAdapter(ArrayList<Poi> list) {
			pois = list;
		}

		/**
		 * Each page is keyed by its own view, which is the object instantiateItem returns.
		 */
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public int getCount() {
			return pois.size();
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		public Object instantiateItem(ViewGroup container, int position) {
			Poi info = pois.get(position);

			View view = View.inflate(container.getContext(), R.layout.item_trace_detail, null);

			TextView addressText = (TextView) view.findViewById(R.id.tv_traceItem_address);
			TextView timeText = (TextView) view.findViewById(R.id.tv_traceItem_time);
			addressText.setText(info.address);
			// The time is in milliseconds since the epoch; a value of 0 leaves the layout's
			// default text.
			if (info.time != 0l) {
				timeText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(info.time)));
			}
			container.addView(view);

			return view;
		}

	}

	/**
	 * Adds markers for the start point, each POI already in pois, and the end point. It grows pois
	 * so that each marker's "position" equals its POI's index and page. Example: with a valid
	 * start and end and two POIs already listed, start becomes index 0, the POIs become 1 and 2,
	 * and end becomes 3.
	 */
	private void addPoiMarkers(Poi start, Poi end, MapView mapView) {

		LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
		hasStartPoint = isValidPoi(start);
		if (hasStartPoint) {
			Bundle positionBundle = new Bundle();
			positionBundle.putInt("position", 0);
			positionBundle.putBoolean(EXTRA_CHANGE_ON_CLICK, false);
			MarkerOptions markerOptions = new MarkerOptions()
					.position(new LatLng(start.latitude, start.longitude))
					.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_start)))
					.zIndex(9).draggable(false).anchor(0.5f, 1f).extraInfo(positionBundle);
			Marker marker = (Marker) mapView.getMap().addOverlay(markerOptions);
			markers.add(marker);
			boundsBuilder.include(new LatLng(start.latitude, start.longitude));
			// Inserting at the front shifts the existing POIs up by one, which is why the loop
			// below starts at 1 when a start point exists.
			pois.add(0, start);
		}

		for (int i = hasStartPoint ? 1 : 0; i < pois.size(); i++) {
			LatLng latLng = new LatLng(pois.get(i).latitude, pois.get(i).longitude);
			// Only POIs at exactly 0,0 get no marker.
			if (latLng.latitude != 0 || latLng.longitude != 0) {
				Bundle positionBundle = new Bundle();
				positionBundle.putInt("position", i);
				positionBundle.putBoolean(EXTRA_CHANGE_ON_CLICK, true);
				try {
					getResources().getDrawable(R.drawable.ic_poi_truck);

					MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(pois.get(i).latitude, pois.get(i).longitude))
							.anchor(0.5f, 0.5f).zIndex(10).extraInfo(positionBundle)
							.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_poi_truck)));
					// selectedMarker ends up as the last intermediate marker added, and it is
					// shown as selected below.
					selectedMarker = (Marker) mapView.getMap().addOverlay(markerOptions);
					markers.add(selectedMarker);
				} catch (Exception e) {
					e.printStackTrace();
				}
				boundsBuilder.include(latLng);
			}
		}

		hasEndPoint = isValidPoi(end);
		if (hasEndPoint) {
			Bundle positionBundle = new Bundle();
			// pois.size() before the append equals the index the end point will take.
			positionBundle.putInt("position", pois.size());
			positionBundle.putBoolean(EXTRA_CHANGE_ON_CLICK, false);
			MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(end.latitude, end.longitude))
					.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_end)))
					.zIndex(9).draggable(false).anchor(0.5f, 1f).extraInfo(positionBundle);
			Marker marker = (Marker) mapView.getMap().addOverlay(markerOptions);
			markers.add(marker);
			boundsBuilder.include(new LatLng(end.latitude, end.longitude));
			pois.add(end);
		}

		if (pois.size() > 0 || hasStartPoint || hasEndPoint) {
			viewPager.setAdapter(new PoiPagerAdapter(pois));
			viewPager.addOnPageChangeListener(this);
		}

		// Gives the last intermediate marker the selected icon and opens its page without
		// animation.
		if (selectedMarker != null) {
			if (selectedMarker.getExtraInfo().getBoolean(EXTRA_CHANGE_ON_CLICK)) {
				selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_selected));
			}

			int position = selectedMarker.getExtraInfo().getInt("position");

			viewPager.setCurrentItem(position, false);

		}

		// Fits the map to every point added to boundsBuilder. This is skipped when pois holds at
		// most one entry and there is no start or end point.
		if (pois.size() > 1 || hasStartPoint || hasEndPoint) {
			mapView.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(boundsBuilder.build()));
		}
	}

	private boolean isValidPoi(Poi poi) {
		// Both coordinates must be strictly positive, so negative values fail as well as zero.
		// Intermediate POIs get a looser check.
		return poi != null && poi.latitude > 0 && poi.longitude > 0;
	}

	/**
	 * Serializable holder of one trace point, with its time and location kept as strings.
	 */
	public static class TraceBean implements Serializable {
		/**
		 * A fixed value, so serialized instances stay readable as long as the fields are
		 * unchanged.
		 */
		private static final long serialVersionUID = 1931980671775245870L;
		public double latitude;
		public double longitude;
		public String time;
		public String location;

		public TraceBean(double lat, double lng, String time, String location) {
			latitude = lat;
			longitude = lng;
			this.time = time;
			this.location = location;
		}

		@Override
		public String toString() {
			return "TraceBean [lat=" + latitude + ", lng=" + longitude + ", time=" + time + ", location=" + location + "]";
		}

	}

}
