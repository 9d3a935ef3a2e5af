package com.talvalia.merryto.service;

import com.b.a.a.g;

import org.apache.http.Header;

/**
 * Both overrides are empty, so every upload result is discarded, including errors.
 */
class LocationUploadCallback extends g {
	final MyLocationServer server;

	LocationUploadCallback(MyLocationServer server) {
		this.server = server;
	}

	@Override
	public void a(int statusCode, Header[] headers, byte[] responseBody) {
	}
	
	@Override
	public void a(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
	
		
	}

}
