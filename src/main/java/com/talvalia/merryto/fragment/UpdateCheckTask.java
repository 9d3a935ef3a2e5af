/*
 * Fetches the update-check reply on a worker thread, parses it into a map and posts
 * UpdateResultTask to the fragment's updateHandler, so the result is acted on there. Any exception
 * posts TimeoutToastTask to fragment.handler instead. A null download posts nothing, so the user
 * gets no response.
 */
package com.talvalia.merryto.fragment;

import com.talvalia.merryto.parser.BaseResponseParser;
import com.talvalia.merryto.util.HttpUtils;

import java.util.Map;

class UpdateCheckTask implements Runnable {

    UpdateCheckTask(MyFragment myFragment, String checkUrl) {
        fragment = myFragment;
        url = checkUrl;
    }

    @Override
    public void run() {
        try {
            byte[] data = HttpUtils.downloadBytes(url);
            if (data != null) {
                String content = new String(data, 0, data.length);
                Map<String,Object> map = BaseResponseParser.parseBaseResponse(content);
                fragment.updateHandler.post(new UpdateResultTask(this, map));
            }
        } catch (Exception e) {
            try{
                fragment.handler.post(new TimeoutToastTask(this));
            }catch (Exception e1){}
        }
    }

    final MyFragment fragment;
    private final String url;
}
