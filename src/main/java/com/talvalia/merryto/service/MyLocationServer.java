/*
 * Runs as a started background service. It sets up Baidu location tracking and sends each fix to
 * the server. onCreate starts a LocationClient in battery-saving mode, with bd09ll coordinates and
 * a 60000 ms scan span, and routes fixes to LocationResultListener. That listener fills the user
 * fields and calls uploadPosition. onStart takes a partial wake lock, which onDestroy releases
 * before it stops the client.
 */
package com.talvalia.merryto.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.PowerManager;

import com.loopj.android.http.RequestParams;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.talvalia.merryto.MyApplication.ExampleApplication;
import com.talvalia.merryto.customwidget.ServerConfig;

public class MyLocationServer extends Service {
	/**
	 * Static, so a later service instance replaces the client and options set up by an earlier
	 * one.
	 */
	public static LocationClient locationClient = null;
	public static LocationClientOption locationOption = null;
	ExampleApplication app;
	SharedPreferences prefs;
	private LocationMode locationMode;
	/**
	 * Built during field initialisation, before onCreate assigns app; it reads app only when fixes
	 * arrive after start.
	 */
	public LocationResultListener locationListener = new LocationResultListener(this);
	private String positionUrl = ServerConfig.baseUrl + "/mobile/position.do?";
	/**
	 * Filled from preferences by the listener just before each upload.
	 */
	String userName, driverName,orgId;
	private PowerManager.WakeLock wakeLock = null;
	public boolean active = false;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound; it runs only when started.
		return null;
	}

	@Override
	public void onCreate() {

		super.onCreate();
		app = (ExampleApplication) this.getApplication();
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);

		// 定位初始化
		locationMode = LocationMode.Battery_Saving;
		locationOption = new LocationClientOption();
		// 设置定位模式
		locationOption.setLocationMode(LocationMode.Battery_Saving);
		// 返回的定位结果是百度经纬度
		locationOption.setCoorType("bd09ll");
		// 设置发起定位请求的间隔时间为60000ms
		locationOption.setScanSpan(60000);
		locationOption.setIsNeedAddress(true);
		locationOption.setEnableSimulateGps(false);
		locationOption.setIgnoreKillProcess(true);
		
		locationClient.setLocOption(locationOption);
		locationClient.start();
		locationClient.requestLocation();

	}

	@Override
	public void onDestroy() {
		
		try {
			super.onDestroy();
			releaseWakeLock();
			if (locationClient != null) {
				locationClient.stop();
			}
		} catch (Exception e) {
			
		}

	}

	/**
	 * The default onStartCommand calls this deprecated method, so every start request reaches
	 * acquireWakeLock.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		
		try {
			super.onStart(intent, startId);
			acquireWakeLock();
		} catch (Exception e) {
			
		}
		
	}

	private void acquireWakeLock() {
		
		
		try {
   		 // A wake lock is created only while none is held, so repeated start requests do not stack
   		 // locks.
   		 if (wakeLock == null) {
   		        PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
   		 // A partial lock keeps the CPU running while the screen is off, so location fixes and
   		 // uploads continue.
   		 wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK|PowerManager.ON_AFTER_RELEASE, this.getClass().getCanonicalName());
   		         if (wakeLock != null) {
   		                wakeLock.acquire();
   		            }
   		      }
   		    } catch (Exception e) {
   		     
   		 }
   
	}

	private void releaseWakeLock() {
		

		try {
   		        // The lock is released only if held; clearing the field lets a later onStart
   		        // create a fresh lock.
   		        if (wakeLock != null && wakeLock.isHeld()) {
   		           wakeLock.release();

   		           wakeLock = null;
   		       }
   		    } catch (Exception e) {
   		      
   		}
	   
	}
	
	
	/**
	 * Posts the user name as "mobile", together with driver name, organisation and coordinates,
	 * with a new AsyncHttpClient for each call.
	 */
	public void uploadPosition(double latitude,double longitude) {
		RequestParams param = new RequestParams();
		param.put("mobile", userName);
		param.put("driverName", driverName);
		param.put("longitude", longitude);
		param.put("latitude", latitude);
		param.put("orgId", orgId);

		com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
		
		client.post(positionUrl, param, new LocationUploadCallback(this));
	}

	
}
