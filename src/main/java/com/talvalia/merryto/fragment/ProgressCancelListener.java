/*
 * Cancel button of the download progress dialog. It dismisses the dialog and sets
 * downloadCancelled, which DownloadTask checks after each chunk it writes and then stops reading.
 */
package com.talvalia.merryto.fragment;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnClickListener {

    ProgressCancelListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.progressDialog.dismiss(); //关闭窗口
        fragment.downloadCancelled = true;
    }

    final MyFragment fragment;
}
