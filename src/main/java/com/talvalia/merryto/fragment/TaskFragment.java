/*
 * Hosts three order lists: waiting to grab, waiting to handle, and completed. They sit in a
 * ViewPager with three tab labels and three underline images. Every onCreateView builds fresh
 * child fragments and publishes them through static fields, so the refresh methods and other
 * classes reach the latest instances. Each refresh method resets its list to page 1, requests the
 * first 10 orders and scrolls to the top, and swallows any failure.
 */
package com.talvalia.merryto.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvalia.merryto.R;
import com.talvalia.merryto.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * “tab-待做单”模块
 * 
 */

public class TaskFragment extends Fragment {
	ViewPager viewPager;
	TextView grabTab, handleTab, completedTab;
	ImageView lineOne, lineTwo, lineThree;

	/**
	 * These are replaced on every onCreateView and stay null until the first one.
	 */
	public static WaitGrabFragment grabFragment;
	public static WaitHandleFragment handleFragment;
	public static WaitCompletedFragment completedFragment;
	private List<Fragment> fragments;

	/**
	 * The query URL ends with "&pager.pageNo=", so appending "1&pager.pageSize=10" asks for page 1
	 * with 10 rows. A null fragment or list view is caught and ignored.
	 */
	public void refreshGrabList() {
		try {
			String queryUrl = grabFragment.getQueryUrl();
			grabFragment.setPageNo(1);
			grabFragment.fetchOrders(queryUrl + "1&pager.pageSize=10");
			grabFragment.getListView().setSelectionFromTop(0, 0);
		} catch (Exception e) {
		}
	}

	public void refreshHandleList() {
		try {
			String queryUrl = handleFragment.getQueryUrl();
			handleFragment.setPageNo(1);
			handleFragment.fetchOrders(queryUrl + "1&pager.pageSize=10");
			handleFragment.getListView().setSelectionFromTop(0, 0);
		} catch (Exception e) {
		}
	}

	/**
	 * Unlike the other two lists, this one reloads through loadPage.
	 */
	public void refreshCompletedList() {
		try {
			String queryUrl = completedFragment.getQueryUrl();
			completedFragment.setPageNo(1);
			completedFragment
					.loadPage(queryUrl + "1&pager.pageSize=10");
			completedFragment.getListView().setSelectionFromTop(0, 0);
		} catch (Exception e) {
		}
	}

	public TaskFragment() {
		fragments = new ArrayList<Fragment>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ceshi, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.ViewPager_fragment);
		grabTab = (TextView) view.findViewById(R.id.ceshi_wait_grab);
		handleTab = (TextView) view.findViewById(R.id.ceshi_wait_handle);
		completedTab = (TextView) view.findViewById(R.id.ceshi_wait_completed);

		lineOne = (ImageView) view.findViewById(R.id.iv_ceshi_line1);
		lineTwo = (ImageView) view.findViewById(R.id.iv_ceshi_line2);
		lineThree = (ImageView) view.findViewById(R.id.iv_ceshi_line3);

		// The list is cleared so a recreated view does not pile up stale fragments.
		fragments.clear();
		grabFragment = new WaitGrabFragment();
		fragments.add(grabFragment);
		handleFragment = new WaitHandleFragment();
		fragments.add(handleFragment);
		completedFragment = new WaitCompletedFragment();
		fragments.add(completedFragment);
		// The adapter uses the activity's support FragmentManager, not a child manager.
		final MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getActivity()
				.getSupportFragmentManager(), fragments);
		// 外层ViewPager添加本页时会立即测量它, 此时设置内层适配器会重入FragmentManager, 故延后设置
		viewPager.post(new Runnable() {
			@Override
			public void run() {
				viewPager.setAdapter(adapter);
			}
		});
		// The page listener is installed at once, although the adapter arrives later in the posted
		// runnable.
		setupPageChangeListener(viewPager);

		// Each tab listener receives this fragment so it can reach the pager and the underline
		// images.
		grabTab.setOnClickListener(new TabOneClickListener(this));
		handleTab.setOnClickListener(new TabTwoClickListener(this));
		completedTab.setOnClickListener(new TabThreeClickListener(this));
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void setupPageChangeListener(ViewPager viewPager) {
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
	}
}
