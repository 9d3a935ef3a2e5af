/*
 * ListView adapter for orders awaiting completion, where each row's data is one map keyed by field
 * name. getView reuses recycled rows: a new row is inflated once, its WaitCompletedViewHolder is
 * stored in the view tag, and later calls refill the cached views. The list is held by reference
 * and nothing here copies it.
 */
package com.talvalia.merryto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvalia.merryto.R;

import java.util.List;
import java.util.Map;

public class WaitCompletedAdapter extends BaseAdapter {

	private List<Map<String, Object>> items;
	private Context context;

	public WaitCompletedAdapter(List<Map<String, Object>> items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not stay with an order when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WaitCompletedViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_taskfragment_waitcompleted,
					parent, false);
			holder = new WaitCompletedViewHolder(this);
			holder.typeView = ((TextView) convertView.findViewById(R.id.tv_item_listView_waitCompleted_type));
			holder.dateView = ((TextView) convertView.findViewById(R.id.tv_item_listView_waitCompleted_date));
			holder.orderTypeView = ((TextView) convertView.findViewById(R.id.tv_item_listView_waitCompleted_orderType));
			holder.startView = ((TextView) convertView.findViewById(R.id.tv_item_listView_waitCompleted_start));
			holder.endView = ((TextView) convertView.findViewById(R.id.tv_item_listView_waitCompleted_end));
			convertView.setTag(holder);
		} else {
			// Recycled row: the tag set on first inflation gives back its cached views, so
			// findViewById is skipped.
			holder = (WaitCompletedViewHolder) convertView.getTag();
		}

		// Null or empty values clear the view, so a recycled row keeps nothing of the order it
		// showed before. Any other value is shown through toString. The keys
		// showServiceType, fetchTime, showStatus, senderArea and receiverArea fill the type, date,
		// status, start and end views.
		Object type = items.get(position).get("showServiceType");
		// equals("") is an object comparison, so a non-String value such as the Integer 0 never
		// matches and is shown as "0".
		if ((type != null) && (!type.equals(""))) {
			holder.typeView.setText(type.toString());
		} else {
			holder.typeView.setText("");
		}

		Object date = items.get(position).get("fetchTime");
		if ((date != null) && (!date.equals(""))) {
			holder.dateView.setText(date.toString());
		} else {
			holder.dateView.setText("");
		}

		Object orderType = items.get(position).get("showStatus");
		if ((orderType != null) && (!orderType.equals(""))) {
			holder.orderTypeView.setText(orderType.toString());
		} else {
			holder.orderTypeView.setText("");
		}

		Object start = items.get(position).get("senderArea");
		if ((start != null) && (!start.equals(""))) {
			holder.startView.setText(start.toString());
		} else {
			holder.startView.setText("");
		}

		Object end = items.get(position).get("receiverArea");
		if ((end != null) && (!end.equals(""))) {
			holder.endView.setText(end.toString());
		} else {
			holder.endView.setText("");
		}

		return convertView;
	}
}
