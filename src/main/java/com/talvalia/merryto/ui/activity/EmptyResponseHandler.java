package com.talvalia.merryto.ui.activity;

import com.b.a.a.g;

import org.apache.http.Header;

class EmptyResponseHandler extends g {

    final MainActivity activity;

    EmptyResponseHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int statusCode, Header[] headers, byte[] responseBody) {
    }

    @Override
    public void a(int statusCode, Header[] headers,
            byte[] responseBody, Throwable error) {
    }
}
