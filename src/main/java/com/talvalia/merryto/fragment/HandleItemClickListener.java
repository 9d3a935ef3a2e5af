/*
 * Opens WaitHandleActivity for a tapped order row, passing the "id" of the order map at the same
 * index in fragment.orders.
 */
package com.talvalia.merryto.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talvalia.merryto.ui.activity.WaitHandleActivity;

class HandleItemClickListener implements AdapterView.OnItemClickListener{

    HandleItemClickListener(WaitHandleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), WaitHandleActivity.class);
        Bundle bundle = new Bundle();
        // Every order map must hold non-null "id", "paid" and "allowPay" values, because toString
        // is called on each of them and a missing key throws before the activity starts.
        String orderId = fragment.orders.get(position).get("id").toString();
        fragment.orders.get(position).get("paid").toString();
        fragment.orders.get(position).get("allowPay").toString();
        bundle.putString("id", orderId);
        intent.putExtras(bundle);
        fragment.startActivity(intent);
    }

    final WaitHandleFragment fragment;
}
