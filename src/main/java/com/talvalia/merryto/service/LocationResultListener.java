/*
 * Turns each Baidu location fix into app state and a server upload. On every fix it re-reads the
 * login details from the "logininfo" preferences into MyLocationServer. For network, GPS and
 * offline fixes it stores the latitude and longitude in the application object. It uploads through
 * uploadPosition only when a user name is saved. Fixes of any other type are ignored.
 */
package com.talvalia.merryto.service;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.talvalia.merryto.util.NetworkUtils;

public class LocationResultListener implements BDLocationListener{
	final MyLocationServer server;
	

	public LocationResultListener(MyLocationServer server) {
		this.server = server;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
        
		// The preferences are read again on every fix, so a login or logout takes effect at the
		// next fix without restarting the service.
		server.prefs = server.getSharedPreferences("logininfo", Context.MODE_PRIVATE);
		server.userName=server.prefs.getString("userName", "");
		server.driverName=server.prefs.getString("fullName", "");
		server.orgId=server.prefs.getString("orgId", "");
		
		
		// Network fixes also require network connectivity before an upload; GPS and offline fixes
		// skip that check.
		if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
			
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			server.app.setLatitude(latitude);
			server.app.setLongitude(longitude);
			if(NetworkUtils.isNetworkAvailable(server.getApplicationContext())){
				
				// An empty saved userName means no upload, though the coordinates are still
				// stored.
				if(server.userName!=null && !server.userName.equals("")){
					server.uploadPosition(latitude,longitude);
				}
				
			}
		}else if(location.getLocType()==BDLocation.TypeGpsLocation){
			
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			server.app.setLatitude(latitude);
			server.app.setLongitude(longitude);
			if(server.userName!=null && !server.userName.equals("")){
				server.uploadPosition(latitude,longitude);
			}
			
		}else if(location.getLocType() == BDLocation.TypeOffLineLocation){
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			server.app.setLatitude(latitude);
			server.app.setLongitude(longitude);
			if(server.userName!=null && !server.userName.equals("")){
				server.uploadPosition(latitude,longitude);
			}
			
		}
	
	}
	
}
