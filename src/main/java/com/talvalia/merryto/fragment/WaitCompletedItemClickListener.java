/*
 * Opens WaitCompletedActivity for a tapped order and passes that order's id as the string extra
 * "id".
 */
package com.talvalia.merryto.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talvalia.merryto.ui.activity.WaitCompletedActivity;

class WaitCompletedItemClickListener implements AdapterView.OnItemClickListener {
	final WaitCompletedFragment fragment;

	WaitCompletedItemClickListener(WaitCompletedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(this.fragment.getActivity(), WaitCompletedActivity.class);
		Bundle bundle = new Bundle();
		// The position indexes fragment.orders directly, so the rows shown must match that list in
		// order and length. Each order map needs an "id" entry.
		bundle.putString("id",
				this.fragment.orders.get(position).get("id").toString());
		intent.putExtras(bundle);
		this.fragment.startActivity(intent);
	}
}
