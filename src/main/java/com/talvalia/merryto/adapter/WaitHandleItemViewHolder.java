/*
 * Holds the views of one WaitHandleAdapter row, which getView fills on every call: two sized
 * layouts, six info text views and the action view.
 */
package com.talvalia.merryto.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class WaitHandleItemViewHolder {
	
	final WaitHandleAdapter owner;
	
	WaitHandleItemViewHolder(WaitHandleAdapter waitHandleAdapter){
		this.owner = waitHandleAdapter;
	}

	LinearLayout nameLayout;
	LinearLayout detailsLayout;

	TextView typeView;
	TextView startAddressView;
	TextView endAddressView;
	TextView timeView;
	TextView dayView;
	TextView moneyView;

	TextView actionView;

}
