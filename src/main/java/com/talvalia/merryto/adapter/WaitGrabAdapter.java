/*
 * ListView adapter for orders waiting to be grabbed, with each row filled from one order map.
 * getView builds each row with sizes derived from the screen dimensions in DimenConstants and
 * labels derived from the map's time, address, fee and coordinate fields. It attaches a
 * GrabButtonListener carrying the row position. orders, context and orderUrl are package-private
 * so the grab listeners can read them, and reloadList resets the shared WaitGrabFragment to its
 * first page.
 */
package com.talvalia.merryto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvalia.merryto.R;
import com.talvalia.merryto.customwidget.DimenConstants;
import com.talvalia.merryto.customwidget.ServerConfig;
import com.talvalia.merryto.fragment.TaskFragment;
import com.talvalia.merryto.fragment.WaitGrabFragment;
import com.talvalia.merryto.util.GeoUtils;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class WaitGrabAdapter extends BaseAdapter {

	/**
	 * Read by index from GrabConfirmListener, so indices must match the rows as rendered.
	 */
	List<Map<String, Object>> orders;
	Context context;
	// 抢单的服务类的访问url
	String orderUrl = ServerConfig.baseUrl + "/mobile/atOnceGrabOrder.do?";

	public WaitGrabAdapter(List<Map<String, Object>> orders, Context context) {
		this.orders = orders;
		this.context = context;
	}
	
	
	/**
	 * Reaches the fragment through TaskFragment's static field, sets its page to 1, requests page
	 * 1 with a page size of 10 and scrolls the list to the top. Any exception, including an absent
	 * fragment, is caught and the reload is skipped.
	 */
	public void reloadList(){		
		try {
			WaitGrabFragment fragment =  TaskFragment.grabFragment;
			String queryUrl = fragment.getQueryUrl();
			fragment.setPageNo(1);
			// The literal 1 is the page number, matching setPageNo(1), so queryUrl must end just
			// before the page value.
			String url = queryUrl + "1&pager.pageSize=10";
			fragment.fetchOrders(url);
			fragment.getListView().setSelectionFromTop(0, 0);
		} catch (Exception e) {
			
		}
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row and holder are built on every call. The null parent means the XML root's
		// layout params are not applied, so the two layouts get explicit params below.
		View view = LayoutInflater.from(context).inflate(R.layout.item_listview_taskfragment, null);
		ListItemViewHolder holder = new ListItemViewHolder(this);
		holder.nameLayout = (LinearLayout) view.findViewById(R.id.ll_item_listview_name);
		// Width is 0.75 of screenWidth rounded to nearest, and height is 0.06 of screenHeight
		// truncated. For example, 400 gives 300 and 1000 gives 60.
		LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams((int) (DimenConstants.screenWidth * 0.75F + 0.5F),
				(int) (DimenConstants.screenHeight * 0.06F));
		holder.nameLayout.setLayoutParams(nameParams);
		holder.detailsLayout = ((LinearLayout) view.findViewById(R.id.ll_item_listview_details));
		// Both dimensions are rounded to nearest: a width of 1000 gives 700 and a height of 1280
		// gives 128.
		LinearLayout.LayoutParams detailsParams = new LinearLayout.LayoutParams((int) (DimenConstants.screenWidth * 0.7F + 0.5F),
				(int) (DimenConstants.screenHeight * 0.1F + 0.5F));
		holder.detailsLayout.setLayoutParams(detailsParams);
		holder.typeView = ((TextView) view.findViewById(R.id.tv_item_listView_waitGrab_type));
		holder.dayView = ((TextView) view.findViewById(R.id.tv_item_listView_waitGrab_day));
		holder.timeView = ((TextView) view.findViewById(R.id.tv_item_listView_waitGrab_time));
		holder.distanceView = ((TextView) view.findViewById(R.id.tv_item_listView_waitGrab_distance));
		holder.startAddressView = ((TextView) view.findViewById(R.id.tv_item_listView_waitGrab_startAddressDetails));
		holder.endAddressView = ((TextView) view.findViewById(R.id.tv_item_listView_waitGrab_endAddressDetails));
		holder.moneyView = ((TextView) view.findViewById(R.id.tv_item_listView_waitGrab_money));
		holder.actionButton = ((Button) view.findViewById(R.id.bt_item_listView_waitGrab_grb));

		Object type = this.orders.get(position).get("showServiceType");
		if ((type != null) && (!type.equals(""))) {
			String serviceType = type.toString();
			// Each of the four known service labels selects its own background drawable; any other
			// non-empty label keeps the layout's background and is still shown as text.
			if (serviceType.equals("即时达"))
				holder.typeView.setBackground(this.context.getResources().getDrawable(
						R.drawable.custom_jishidatype));
			else if(serviceType.equals("半日达"))
				holder.typeView.setBackground(context.getResources().getDrawable(  
	                    R.drawable.custom_banridatype));
			else if(serviceType.equals("当日达"))
				holder.typeView.setBackground(context.getResources().getDrawable(  
	                    R.drawable.custom_dangridatype));
			else if(serviceType.equals("次日达"))
				holder.typeView.setBackground(context.getResources().getDrawable(  
	                    R.drawable.custom_ciridatype));
			holder.typeView.setText(serviceType);
		}
		// Only the day of the month is compared. A difference of 0, 1 or 2 picks one of three
		// relative-day labels, and anything else, including a day in the next month, shows the
		// month and day fields.
		int todayDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		try {
			Object time = this.orders.get(position).get("fetchTime");
			// Expects fetchTime as "yyyy-MM-dd HH:mm:ss": the date part gives the month and day
			// fields, and the time part keeps hours and minutes, so 09:30:00 shows 09:30. A
			// missing part or a bad number is caught and leaves both views as laid out.
			if ((time != null) && (!time.equals("")) && (!time.equals("null"))) {
				String[] dateAndTime = time.toString().split(" ");
				String[] dateStrings = dateAndTime[0].split("-");
				int day = Integer.parseInt(dateStrings[2]);
				if(day == todayDay){
					holder.dayView.setText("今天");
				}else if((day - todayDay) == 1){
					holder.dayView.setText("明天");
				}else if((day - todayDay) == 2){
					holder.dayView.setText("后天");
				}else{
					holder.dayView.setText(dateStrings[1]+"-"+dateStrings[2]);					
				}
				String[] timeParts = dateAndTime[1].split(":");
				holder.timeView.setText(timeParts[0] + ":" + timeParts[1]);
			}
			
		} catch (Exception e) {
			
		}

		Object startAddress = this.orders.get(position).get("senderArea");
		// Empty or missing areas leave the view's layout text; non-empty ones get a prefix label.
		if ((startAddress != null) && (!startAddress.equals(""))) {
			holder.startAddressView.setText("从    " + startAddress.toString());
		}

		Object endAddress = this.orders.get(position).get("receiverArea");
		if ((endAddress != null) && (!endAddress.equals(""))) {
			holder.endAddressView.setText("到    " + endAddress.toString());
		}

		Object money = this.orders.get(position).get("totalFee");
		if ((money != null) && (!money.equals(""))) {
			holder.moneyView.setText(money.toString());
		}
		
		try {
			Object senderLngLat = this.orders.get(position).get("senderLngLat");
			// The unboxing casts need Double values under longitude and latitude; a missing value
			// or another type throws, and the catch below leaves the distance view unset.
			double receiverLng = (Double) this.orders.get(position).get("longitude");
			double receiverLat = (Double) this.orders.get(position).get("latitude");
			if ((senderLngLat != null) && (!senderLngLat.equals("")) && (!senderLngLat.equals("null"))) {
				// senderLngLat is "longitude,latitude", and longitude is passed first to match the
				// receiver argument order.
				String[] senderLngLatS = senderLngLat.toString().split(",");
				double senderLng = Double.parseDouble(senderLngLatS[0]);
				double senderLat = Double.parseDouble(senderLngLatS[1]);
				double distance = GeoUtils.distanceMeters(senderLng, senderLat, receiverLng, receiverLat);
				DecimalFormat df = new DecimalFormat("######0.00");
				// Meters are divided by 1000 and formatted to two decimals, so 1234.5 m shows as
				// 1.23 km.
				holder.distanceView.setText("距我"+ df.format(distance / 1000) + "km");
			}						
		} catch (Exception e) {
		}	

		// Each render attaches a new listener that carries this row's position.
		holder.actionButton.setOnClickListener(new GrabButtonListener(this, position));

		return view;
	}

}
