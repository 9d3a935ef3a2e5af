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
            byte[] data = HttpUtils.downloadBytes(url);// 获取字节数组
            byte[] baseData = data;
            if (baseData != null) {
                Map<String, Object> map = BaseResponseParser
                        .parseBaseResponse(new String(baseData, 0,
                                baseData.length));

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
