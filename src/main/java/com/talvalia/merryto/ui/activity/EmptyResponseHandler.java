/*
 * Handles requests whose outcome is ignored. Both callbacks are empty, so the status, headers,
 * body and error are discarded, and the activity reference is never read.
 */
package com.talvalia.merryto.ui.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class EmptyResponseHandler extends AsyncHttpResponseHandler {

    final MainActivity activity;

    EmptyResponseHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            byte[] responseBody, Throwable error) {
    }
}
