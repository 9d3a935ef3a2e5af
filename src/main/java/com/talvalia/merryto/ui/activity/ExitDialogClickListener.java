/*
 * Dialog button handler that first dismisses the download progress dialog and then records the
 * cancellation by setting downloadCancelled to true.
 */
package com.talvalia.merryto.ui.activity;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ExitDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 设置取消状态
        activity.downloadDialog.dismiss();
        activity.downloadCancelled = true;
    }
}
