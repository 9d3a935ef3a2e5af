/*
 * Asks the user to confirm leaving the current account with a two-button dialog. Cancel only
 * closes it. Confirm goes to LogoutConfirmListener, which reaches the fragment through this
 * listener's fragment field.
 */
package com.talvalia.merryto.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.talvalia.merryto.R;

class LogoutClickListener implements View.OnClickListener {

    LogoutClickListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(fragment.getActivity());
        alertBuilder.setTitle("退出当前账号");
        alertBuilder.setMessage("亲，您是否想退出当前账号？");
        alertBuilder.setIcon(R.drawable.face_027);
        alertBuilder.setNegativeButton("取消", null);
        alertBuilder.setPositiveButton("确定", new LogoutConfirmListener(this));
        alertBuilder.show();
    }

    final MyFragment fragment;
}
