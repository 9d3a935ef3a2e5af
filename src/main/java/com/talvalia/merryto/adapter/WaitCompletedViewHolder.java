/*
 * Cache of the five text views of one completed-order row, reused by WaitCompletedAdapter when a
 * row is recycled.
 */
package com.talvalia.merryto.adapter;

import android.widget.TextView;

class WaitCompletedViewHolder {

    TextView typeView;

    TextView dateView;

    TextView orderTypeView;

    TextView startView;

    TextView endView;

    final WaitCompletedAdapter adapter;

    WaitCompletedViewHolder(WaitCompletedAdapter adapter) {
        this.adapter = adapter;
    }
}
