/*
 * Shows a full-screen map with the live traffic layer turned on, centred on the driver's location
 * as held by the application object. The location marker turns to follow the device heading.
 * onCreate runs setupView, which wires the views, then initBaiduMap, then initOritationListener.
 * The lifecycle methods pass pause, resume and destroy on to the MapView, start the orientation
 * listener in onResume and stop it in onStop. A return-to-origin button appears only when a pan or
 * zoom ends more than 500 metres from the current location, and tapping it animates the map back
 * there.
 */
package com.tordemex.driver.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.tordemex.driver.R;
import com.tordemex.driver.RuLaiApplication;
import com.tordemex.driver.tools.MyOrientationListener;

/**
 * Acts as its own click listener so that onClick can handle the return-to-origin button.
 */
public class TrafficAct extends Activity implements OnClickListener {

	private BaiduMap mBaiduMap;

	private MyOrientationListener myOrientationListener;

	// 交通图显示
	private MapView mMapView;
	View.OnClickListener clickListener;

	private Button btnBack;

	// 标题
	TextView tvTitle;
	// 回到原点按钮
	private ImageButton btnReturn2Origin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_traffic);

		setupView();
	}

	/**
	 * Must run from onCreate, because onResume calls myOrientationListener.start() and the
	 * orientation callback writes to mBaiduMap, so both fields have to be set by then.
	 */
	public void setupView() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnBack = (Button) findViewById(R.id.btnBack);
		tvTitle.setText("交通路况");

		btnReturn2Origin = (ImageButton) findViewById(R.id.btnReturn2Origin);
		btnReturn2Origin.setOnClickListener(this);

		mMapView = (MapView) findViewById(R.id.mapView);

		btnBack.setOnClickListener(clickListener);

		initBaiduMap();
		initOritationListener();
		// This anonymous listener replaces the one assigned to btnBack a few lines earlier, so
		// tapping back simply closes the screen.
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void initBaiduMap() {
		// 获取地图控制器
		mBaiduMap = mMapView.getMap();
		// 设置地图模式
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 自定义定位图标
		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.navi_map_gps_locked);
		// 配置定位图层显示方式
		mBaiduMap
				.setMyLocationConfigeration(new MyLocationConfiguration(
						MyLocationConfiguration.LocationMode.NORMAL, true,
						mCurrentMarker));

		// The location is read only once here to centre the opening view at zoom 17, and later
		// moves of the driver do not recentre the map.
		BDLocation location = RuLaiApplication.Instance().getCurrentLocation();
		// 定义地图当前的位置
		LatLng correntLoc = new LatLng(location.getLatitude(),
				location.getLongitude());
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.target(correntLoc).zoom(17.0f);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder
				.build()));

		// Turns on the live traffic overlay that gives this screen its purpose.
		mBaiduMap.setTrafficEnabled(true);
		mBaiduMap
				.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
					@Override
					public void onMapStatusChangeStart(MapStatus status) {
						// Hides the button as soon as a gesture starts, and
						// onMapStatusChangeFinish decides again whether to show it.
						btnReturn2Origin.setVisibility(View.GONE);
					}

					@Override
					public void onMapStatusChangeFinish(MapStatus status) {
						// 获得拖动后的坐标
						LatLng target = status.target;
						LatLng currentLatLng = new LatLng(RuLaiApplication
								.Instance().getCurrentLocation().getLatitude(),
								RuLaiApplication.Instance().getCurrentLocation()
										.getLongitude());

						// The double distance in metres is truncated to an int. For example, a
						// target 800 m away gives 800 > 500 and the button shows, while 500.9 m
						// becomes 500 and the button stays hidden.
						int distance = (int) DistanceUtil.getDistance(target,
								currentLatLng);

						if (distance > 500) {
							btnReturn2Origin.setVisibility(View.VISIBLE);
						} else
							btnReturn2Origin.setVisibility(View.GONE);
					}

					// Intermediate frames are ignored, and only the start and end of a change
					// matter.
					@Override
					public void onMapStatusChange(MapStatus status) {

					}
				});

	}

	/**
	 * The map SDK expects the MapView to receive the host's lifecycle events, so each override
	 * forwards its event.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		// 方向感应启动
		myOrientationListener.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	/**
	 * Pairs with start() in onResume, so sensor updates stop once the screen is no longer visible.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// 方向感应停止
		myOrientationListener.stop();
	}

	private void initOritationListener() {
		myOrientationListener = new MyOrientationListener(this);
		myOrientationListener
				.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {

					@Override
					public void onOrientationChanged(float x) {
						BDLocation location = RuLaiApplication.Instance()
								.getCurrentLocation();
						// Runs on every heading change. It rebuilds the marker data from the
						// application's latest fix (accuracy radius, latitude, longitude) plus the
						// new heading x, so the NORMAL-mode marker, created with direction
						// enabled, turns with the device.
						MyLocationData locData = new MyLocationData.Builder()
								.accuracy(location.getRadius())
								.direction(x)
								.latitude(location.getLatitude())
								.longitude(location.getLongitude()).build();
						mBaiduMap.setMyLocationData(locData);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回原点
		case R.id.btnReturn2Origin:
			// Builds the target from the current location at the moment of the tap, which may
			// differ from the location used at startup.
			MapStatus mapStatus = new MapStatus.Builder().target(
					new LatLng(RuLaiApplication.Instance()
							.getCurrentLocation().getLatitude(),
							RuLaiApplication.Instance().getCurrentLocation()
									.getLongitude())).build();
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(mapStatus);
			mBaiduMap.animateMapStatus(mapStatusUpdate);
			break;
		case R.id.btnBack:
			finish();
			break;
		}
	}
}
