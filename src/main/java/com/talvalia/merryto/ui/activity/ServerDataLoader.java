/*
 * Downloads url with a blocking call and parses the bytes as a base response. It then posts a
 * DataDispatchTask with the map to MainActivity.mainHandler. Any exception posts a ToastTask
 * instead.
 */
package com.talvalia.merryto.ui.activity;

import com.talvalia.merryto.parser.BaseResponseParser;
import com.talvalia.merryto.util.HttpUtils;

import java.util.Map;

class ServerDataLoader implements Runnable {

    final MainActivity activity;
    private final String url;

    ServerDataLoader(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            // When the download returns null nothing is posted, so the user sees neither a dialog
            // nor a toast.
            byte[] data = HttpUtils.downloadBytes(url);// 获取字节数组
            if (data != null) {
                // The String constructor without a charset decodes with the platform default
                // charset.
                Map<String, Object> map = BaseResponseParser
                        .parseBaseResponse(new String(data, 0,
                                data.length));

                MainActivity.mainHandler.post(new DataDispatchTask(this, map));
            }
        } catch (Exception e) {
            try {
                MainActivity.mainHandler.post(new ToastTask(this));
            } catch (Exception ex) {
            }
        }
    }
}
