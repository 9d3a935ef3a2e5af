/*
 * Receives the HTTP result of each position upload. Success and failure are both ignored here, so
 * nothing reports or retries an upload.
 */
package com.talvalia.merryto.service;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class LocationUploadCallback extends AsyncHttpResponseHandler {
	final MyLocationServer server;

	LocationUploadCallback(MyLocationServer server) {
		this.server = server;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
	
		
	}

}
