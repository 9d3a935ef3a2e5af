/*
 * Holds the views of one row: two layouts, six text views, a distance text view and an action
 * button. It also keeps a reference to its WaitGrabAdapter.
 */
package com.talvalia.merryto.adapter;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

class ListItemViewHolder {
	
	final WaitGrabAdapter owner;
	
	ListItemViewHolder(WaitGrabAdapter waitGrabAdapter){
		this.owner = waitGrabAdapter;
	}

	LinearLayout nameLayout;
	LinearLayout detailsLayout;

	TextView typeView;
	TextView startAddressView;
	TextView endAddressView;
	TextView timeView;
	TextView dayView;
	TextView moneyView;

	TextView distanceView;
	Button actionButton;

}
