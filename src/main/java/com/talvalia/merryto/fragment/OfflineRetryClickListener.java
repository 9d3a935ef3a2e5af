package com.talvalia.merryto.fragment;

import android.content.DialogInterface;
import com.talvalia.merryto.util.NetworkUtils;
import com.talvalia.merryto.util.ToastUtils;

class OfflineRetryClickListener implements DialogInterface.OnClickListener {
	final MyFragment fragment;

	OfflineRetryClickListener(MyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog,
						int which) {
		// With no network the button only shows a toast. Otherwise the cancel flag is cleared
		// before the download is started again.
		if (!NetworkUtils.isNetworkAvailable(fragment.getActivity()))
			ToastUtils.showToast(fragment.getActivity(), "您尚未开启网络，请打开网络");
		else {
			this.fragment.downloadCancelled = false;
			this.fragment.startDownload();
		}
	}
}
