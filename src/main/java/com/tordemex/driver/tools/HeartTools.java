/*
 * Runs a background heartbeat that samples the driver's position about every four seconds and
 * hands a location bean to the main thread for upload. Each beat reads the application's current
 * location and checks it against the last accepted point with BDLocationFilter. It then stores a
 * per-step distance, the order id, the street and the elapsed time in one shared
 * HeartbeatUploadBean. The main-thread handler pauses beating after every message, so the loop
 * idles until reStartHeartBeat is called again. startUploadHeartBeat does not set isBeating, so
 * uploads begin only after reStartHeartBeat. stopUploadHeartBeat clears heartThread, which ends
 * the loop.
 */
package com.tordemex.driver.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.tordemex.driver.RuLaiApplication;
import com.tordemex.driver.model.jsonbean.HeartbeatUploadBean;
import com.tordemex.driver.utils.LogUtils;
import com.tordemex.driver.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class HeartTools {

	/**
	 * Created on the first getInstance call; the first caller's context is kept for all later
	 * calls.
	 */
	private static HeartTools heartTools;
	// 心跳进行中（未暂停）
	private boolean isBeating;
	/**
	 * One instance is sent in every message and refilled on the next beat.
	 */
	private HeartbeatUploadBean uploadBean;
	/**
	 * The last accepted point. A value of (0,0) means there is no reference yet, and null is reset
	 * to (0,0) by the loop.
	 */
	private LatLng oldLocation;

	/**
	 * The loop compares itself with this field, so replacing or clearing it ends the older thread.
	 */
	private volatile Thread heartThread;
	/*** 序号. ==>updateCount */
	private int updateCount;
	/***
	 * up总次数
	 */
	private int updateTotalCount;
	private LatLng currentLocation;
	public boolean isStop = false;
	private Context context;
	/**
	 * Cleared only while a rejected point is being held back, and set back to true at the end of
	 * each beat.
	 */
	private boolean isNeedUpLoad = true;
	public long startTime;

	private HeartTools(Context context) {
		this.context = context;
	}

	public static HeartTools getInstance(Context context) {

		if (heartTools == null) {
			heartTools = new HeartTools(context);
		}
		return heartTools;
	}

	/**
	 * A dead thread reference is dropped here as a side effect.
	 */
	public boolean isThreadAlive() {
		if (null != heartThread && heartThread.isAlive()) {
			return true;
		} else {
			heartThread = null;
			return false;
		}

	}

	/*** 队列 */

	private Handler handler = new Handler() {

		@SuppressWarnings("static-access")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				// Message 1 carries the upload bean. Pausing here stops further beats until
				// reStartHeartBeat, and updateTotalCount is passed along as the running count.
				case 1:
					if (msg.obj != null) {
						updateCount++;
						updateTotalCount++;
						pauseHeartBeat();
						if (updateCount % 10 != 0)
							RuLaiApplication
									.Instance()
									.getMainHttp()
									.updateDriverLocation(0,
											(HeartbeatUploadBean) msg.obj, true,
											updateTotalCount);
						else
							RuLaiApplication
									.Instance()
									.getMainHttp()
									.updateDriverLocation(0,
											(HeartbeatUploadBean) msg.obj, true,
											updateTotalCount);

					}
					break;
			}
		}

	};

	/**
	 * The time of the last INCLUDE or UPDATE_TIME result, used by the filter to compute speed. At
	 * 0 the elapsed time is the whole epoch in seconds, so the first speed check passes.
	 */
	long lastLocationTime = 0;
	/**
	 * Holds the distance of the latest step only; it is reassigned each time, not summed.
	 */
	public float cacheDistance = 0;

	public boolean isNotFirstIn = false;

	public long lastUpdateTime = 0;
	/**
	 * Holds up to four consecutive rejected points. A fifth consecutive REMOVE accepts the fourth
	 * held point and measures the distance from oldLocation to it.
	 */
	private List<LatLng> excLatLng = new ArrayList<LatLng>();

	/**
	 * Resets the bean and the reference point, and starts a new thread; any earlier thread exits
	 * because heartThread no longer matches it.
	 */
	public void startUploadHeartBeat() {
		isStop = false;
		uploadBean = new HeartbeatUploadBean();
		oldLocation = new LatLng(0, 0);
		heartThread = new Thread(new Runnable() {

			@Override
			public void run() {

				// 线程运行到停止心跳或另起新线程为止，只在isBeating为true且未停止时上传
				while (heartThread == Thread.currentThread()) {
					if (isBeating && !isStop) {

						startTime = System.currentTimeMillis();
						try {
							// The sleep comes before reading the location, so each beat lasts at
							// least four seconds.
							Thread.currentThread().sleep(4000);
							currentLocation = new LatLng(RuLaiApplication
									.Instance().getCurrentLocation().getLatitude(),
									RuLaiApplication.Instance().getCurrentLocation()
											.getLongitude());

							// Distance and street are computed only when isListenOrder is false.
							// Otherwise only time and coordinates are refreshed.
							if (!RuLaiApplication.Instance().isListenOrder) {

								if (oldLocation == null) {
									oldLocation = new LatLng(0, 0);
								}
								if (!isNotFirstIn) {
									/*** 以前缓存的位置和现在的位置作计算 */
										/* 获取保存的经纬度 */
									LatLng savedLatLng = SpUtils.getLatLng(context);
									// Both saved coordinates must be positive. While isNotFirstIn
									// is false, every beat measures from the saved point and moves
									// oldLocation to the current one.
									if (savedLatLng.latitude > 0
											&& savedLatLng.longitude > 0) {
										oldLocation = currentLocation;
										cacheDistance = (float) DistanceUtil
												.getDistance(savedLatLng,
														currentLocation);
									}
								} else if (oldLocation.latitude != 0
										&& oldLocation.longitude != 0) {
									// Speed is measured from lastLocationTime, not from the start
									// of this beat.
									int filterResult = BDLocationFilter.isNeedFilter(
											currentLocation, oldLocation, lastLocationTime);

									if (filterResult == BDLocationFilter.INCLUDE_POINT) {
										isNeedUpLoad = true;
										lastLocationTime = System
												.currentTimeMillis();
										cacheDistance = (float) DistanceUtil
												.getDistance(oldLocation,
														currentLocation);
										/*** 上传坐标 */
										LogUtils.e("----上传坐标-->");
										if (excLatLng.size() > 0)
											excLatLng.clear();
									} else if (filterResult == BDLocationFilter.REMOVE_POINT) {

										if (excLatLng.size() < 4) {
											isNeedUpLoad = false;
											excLatLng.add(currentLocation);
											LogUtils.e("----排除异常点-->");
										} else {
											LogUtils.e("----异常点-转正->");
											isNeedUpLoad = true;
											cacheDistance = (float) DistanceUtil
													.getDistance(
															oldLocation,
															excLatLng
																	.get(excLatLng
																			.size() - 1));
											if (excLatLng.size() > 0)
												excLatLng.clear();
										}

									} else if (filterResult == BDLocationFilter.UPDATE_TIME) {
										// Movement of 3 m or less still refreshes the time and
										// reports that small distance.
										lastLocationTime = System
												.currentTimeMillis();
										LogUtils.e("------更新时间-------->");
										isNeedUpLoad = true;
										cacheDistance = (float) DistanceUtil
												.getDistance(oldLocation,
														currentLocation);
										if (excLatLng.size() > 0)
											excLatLng.clear();
									}
								} else {
									// The first point after a reset only seeds the reference
									// point; no distance is taken from (0,0).
									oldLocation = currentLocation;
								}

								uploadBean.setOrderID(RuLaiApplication.Instance().orderId);
								uploadBean.setDistanceTotal(cacheDistance);
								LogUtils.e("--cacheDistance--上传距离-->"
										+ cacheDistance + "   --->"
										+ currentLocation.latitude);
								// The street is copied only when the whole chain is non-null;
								// otherwise the previous building value stays in the bean.
								if (RuLaiApplication.Instance()
										.getCurrentLocation() != null
										&& RuLaiApplication.Instance()
												.getCurrentLocation().getAddress() != null
										&& RuLaiApplication.Instance()
												.getCurrentLocation().getAddress().street != null)
									uploadBean.setBuilding(RuLaiApplication
											.Instance().getCurrentLocation()
											.getAddress().street);
							}

							// startTime was set just before the 4000 ms sleep, so this usually
							// gives 4 seconds plus the time spent reading the location.
							if (lastUpdateTime != 0) {
								long currentTime = System.currentTimeMillis();
								uploadBean
										.setOnlineTime((currentTime - lastUpdateTime) / 1000);
							} else if (startTime != 0) {
								uploadBean
										.setOnlineTime((System.currentTimeMillis() - startTime) / 1000);
							} else {
								uploadBean.setOnlineTime(0);
							}

							LogUtils.e("---->" + currentLocation.latitude
									+ "----------longitude--------->"
									+ currentLocation.longitude);
							startTime = System.currentTimeMillis();
							uploadBean.setLatitude(currentLocation.latitude);
							uploadBean.setLongtitude(currentLocation.longitude);
							// Held-back points are not posted, and oldLocation advances only when
							// the reported distance is positive.
							if (isNeedUpLoad) {
								android.os.Message msg = handler.obtainMessage(1,
										uploadBean);
								handler.sendMessage(msg);
								if (uploadBean.getDistanceTotal() > 0)
									oldLocation = currentLocation;
							}
							isNeedUpLoad = true;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						// 暂停时等待，不空转
						try {
							// While paused or stopped, the loop polls every 100 ms.
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});

		heartThread.setName("heartThead");

		heartThread.start();
	}

	/**
	 * Clears per-order counters and bean fields. A null oldLocation is turned back into (0,0) on
	 * the next beat.
	 */
	public void reSetDate() {
		oldLocation = null;
		currentLocation = null;
		startTime = 0;
		updateCount = 0;
		updateTotalCount = 0;
		isStop = false;
		if (uploadBean != null) {
			uploadBean.setAddress("");
			uploadBean.setCityID("");
			uploadBean.setDistanceTotal(0);
			uploadBean.setLatitude(0);
			uploadBean.setLongtitude(0);
			uploadBean.setOnlineTime(0);
			uploadBean.setOrderID(0);
			uploadBean.setStartDate(0);
		} else {
			uploadBean = new HeartbeatUploadBean();
		}
		RuLaiApplication.Instance().reSetOrderData();
	}

	/** 停止 */
	public void stopUploadHeartBeat() {
		// A beat already inside its sleep still completes and can post one more upload before the
		// loop exits.
		isStop = true;
		isBeating = false;
		heartThread = null;
		System.gc();
	}

	/*** 恢复心跳 */
	public void reStartHeartBeat() {
		isBeating = true;
	}

	public void pauseHeartBeat() {
		isBeating = false;
	}

}
