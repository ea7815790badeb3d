/*
 * Keeps the shared HeartTools heartbeat running. Each start command makes sure its thread is
 * alive, clears the stop flag and triggers a beat, and each heartbeat reply from the shared
 * MainHttp triggers the next one. START_STICKY asks the system to recreate the service after it is
 * killed. onDestroy removes the observer and stops the uploads.
 */
package com.tordemex.driver.service.http;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.tordemex.driver.RuLaiApplication;
import com.tordemex.driver.tools.HeartTools;

import java.util.Observable;
import java.util.Observer;

/**
 * 心跳服务：开启心跳，每次心跳返回后继续下一次
 */
public class HeartService extends Service implements Observer {

	private HeartTools heartTools;

	@Override
	public void onCreate() {
		super.onCreate();
		heartTools = RuLaiApplication.Instance().getHeartTools();
		RuLaiApplication.Instance().getMainHttp().addObserver(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!heartTools.isThreadAlive()) {
			heartTools.startUploadHeartBeat();
		}
		// Clearing isStop resumes beats that NavigationAct's stop button paused.
		heartTools.isStop = false;
		heartTools.reStartHeartBeat();
		return START_STICKY;
	}

	@Override
	public void update(Observable observable, Object data) {
		if (MainHttp.TYPE_DRIVER_HEART_BEAT.equals(((Bundle) data).getString("http_type"))) {
			heartTools.reStartHeartBeat();
		}
	}

	@Override
	public void onDestroy() {
		RuLaiApplication.Instance().getMainHttp().deleteObserver(this);
		heartTools.stopUploadHeartBeat();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
