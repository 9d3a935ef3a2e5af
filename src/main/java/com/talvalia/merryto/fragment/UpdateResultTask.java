/*
 * On the main thread, uses the parsed check reply's "success" value to choose between the
 * fragment's update dialog and a toast saying this version is already the latest.
 */
package com.talvalia.merryto.fragment;

import com.talvalia.merryto.util.ToastUtils;

import java.util.Map;

class UpdateResultTask implements Runnable {

    UpdateResultTask(UpdateCheckTask updateCheckTask, Map map) {
        task = updateCheckTask;
        resultMap = map;
    }

    @Override
    public void run() {
        // The map must hold a Boolean under "success"; a missing key unboxes null and throws here.
        if((Boolean) resultMap.get("success"))
            task.fragment.showUpdateDialog();
        else
            ToastUtils.showToast(task.fragment.getActivity(), "此版本已经是最新版本了!");
    }

    final UpdateCheckTask task;
    private final Map resultMap;
}
