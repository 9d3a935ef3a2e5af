/*
 * ServerDataLoader posts this task with the parsed reply. It shows the activity's update dialog
 * only when the reply's success value is true.
 */
package com.talvalia.merryto.ui.activity;

import java.util.Map;

class DataDispatchTask implements Runnable {

    final ServerDataLoader loader;
    private final Map data;

    DataDispatchTask(ServerDataLoader loader, Map data) {
        this.loader = loader;
        this.data = data;
    }

    @Override
    public void run() {
        Boolean success = (Boolean) data.get("success");
        if (success) {
            // 显示更新对话框
            loader.activity.showUpdateDialog(loader.activity);
        }
    }
}
