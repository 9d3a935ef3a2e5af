/*
 * Opens WaitGrabActivity for a tapped order row, taking the order map at the same index in
 * fragment.orders and passing its "id" as a string extra.
 */
package com.talvalia.merryto.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talvalia.merryto.ui.activity.WaitGrabActivity;

class GrabItemClickListener implements AdapterView.OnItemClickListener {

    GrabItemClickListener(WaitGrabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), WaitGrabActivity.class);
        Bundle bundle = new Bundle();

        Object orderId = fragment.orders.get(position).get("id");
        // A null or empty id leaves the bundle without an "id" key, but the activity is still
        // started.
        if (null != orderId && !orderId.equals("")){
        bundle.putString("id", orderId.toString());
        }

        intent.putExtras(bundle);
        fragment.startActivity(intent);
    }

    final WaitGrabFragment fragment;
}
