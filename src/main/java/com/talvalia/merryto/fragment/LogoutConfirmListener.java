/*
 * Handles the confirm button of the logout dialog. It calls fragment.logout with the fragment's
 * logoutUrl when a network is available, and otherwise only shows a toast, sending nothing.
 */
package com.talvalia.merryto.fragment;

import android.content.DialogInterface;

import com.talvalia.merryto.util.NetworkUtils;
import com.talvalia.merryto.util.ToastUtils;

class LogoutConfirmListener implements DialogInterface.OnClickListener{

    LogoutConfirmListener(LogoutClickListener logoutClickListener) {
        this.logoutListener = logoutClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!NetworkUtils.isNetworkAvailable(logoutListener.fragment.getActivity())) {
            ToastUtils.showToast(logoutListener.fragment.getActivity(), "您尚未开启网络，请打开网络");
        }else{
            logoutListener.fragment.logout(logoutListener.fragment.logoutUrl);
        }
    }

    final LogoutClickListener logoutListener;
}
