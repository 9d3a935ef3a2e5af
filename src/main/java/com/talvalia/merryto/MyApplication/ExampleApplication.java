/*
 * Application subclass that holds the app-wide location coordinates and two feature flags as
 * public mutable fields. At process start it initialises LooperHelper with the application context
 * and JPush with debug logging off.
 */
package com.talvalia.merryto.MyApplication;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.talvalia.merryto.looper.LooperHelper;

public class ExampleApplication extends Application {

    public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLocationEnabled(boolean locationEnabled) {
		this.locationEnabled = locationEnabled;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setServiceEnabled(boolean serviceEnabled) {
		this.serviceEnabled = serviceEnabled;
	}

	public boolean isServiceEnabled() {
		return serviceEnabled;
	}
	public double latitude;

	public double longitude;

	/**
	 * Both flags start true; their setters overwrite them with no other effect.
	 */
	public boolean serviceEnabled = true;
    public boolean locationEnabled = true;

    @Override
    public void onCreate() {
	       // super.onCreate() runs first, and the LooperHelper and JPush setup runs once per
	       // process, before any activity is created.
	       super.onCreate();
	       LooperHelper.getInstance().init(getApplicationContext());
		     JPushInterface.setDebugMode(false);
		     JPushInterface.init(this);
	}
}
