/*
 * Opens FindPasswordActivity from the fragment's activity, passing the current userName and a
 * "flag" value of 1 in the extras bundle.
 */
package com.talvalia.merryto.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvalia.merryto.ui.activity.FindPasswordActivity;

class FindPasswordClickListener implements View.OnClickListener {

    FindPasswordClickListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), FindPasswordActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("userName", fragment.userName);
        bundle.putInt("flag", 1);
        intent.putExtras(bundle);

        fragment.startActivity(intent);
    }

    final MyFragment fragment;
}
