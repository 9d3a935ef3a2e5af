/*
 * Builds the update-check URL from ServerConfig.baseUrl and the fragment's versionName. It starts
 * fragment.checkUpdateAsync only when a network is available, and otherwise shows a toast.
 */
package com.talvalia.merryto.fragment;

import android.view.View;

import com.talvalia.merryto.customwidget.ServerConfig;
import com.talvalia.merryto.util.NetworkUtils;
import com.talvalia.merryto.util.ToastUtils;

class UpdateCheckClickListener implements View.OnClickListener {

    UpdateCheckClickListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String checkUrlPrefix = ServerConfig.baseUrl+"/mobile/checkDeliverAppUpdate.do?version=";
        // For a versionName of "1.2" this yields
        // ".../mobile/checkDeliverAppUpdate.do?version=1.2"; the version is appended without URL
        // encoding.
        String checkUrl = checkUrlPrefix+fragment.versionName;
        if (!NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            ToastUtils.showToast(fragment.getActivity(), "您尚未开启网络，请打开网络");
        }else{
            fragment.checkUpdateAsync(checkUrl);
        }
    }

    final MyFragment fragment;
}
