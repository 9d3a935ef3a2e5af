/*
 * Lists orders with status SIGN_CANCEL in a paged pull-to-refresh list. onCreate calls
 * loadLoginInfo, which builds baseQueryUrl from stored login data. onCreateView appends the page
 * number and size, shows a spinner, and starts loadPage, which fetches on a new thread through
 * WaitCompletedLoadTask. showOrders merges each page into orders, the same list the adapter reads,
 * so the list is changed in place and never replaced. The refresh and scroll listeners and
 * TaskFragment drive later loads through setPageNo and loadPage. The volatile loading flag is set
 * on the UI thread before each fetch thread starts.
 */
package com.talvalia.merryto.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;

import com.talvalia.merryto.R;
import com.talvalia.merryto.adapter.WaitCompletedAdapter;
import com.talvalia.merryto.customwidget.ServerConfig;
import com.talvalia.merryto.pulltorefresh.PullToRefreshListView;
import com.talvalia.merryto.util.NetworkUtils;
import com.talvalia.merryto.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WaitCompletedFragment extends Fragment {
	private WaitCompletedAdapter adapter;

	public ListView getListView() {
		return listView;
	}

	private ListView listView;
	private PullToRefreshListView refreshList;
	ImageView loadingImage;
	String pageUrl;
	Handler handler = new Handler();
	/**
	 * Created in loadLoginInfo and handed to the adapter, so it must keep its identity once the
	 * view exists.
	 */
	List<Map<String, Object>> orders;
	List<Map<String, Object>> cachedOrders = new ArrayList<Map<String, Object>>();

	private SharedPreferences prefs;

	private String queryUrlPrefix = ServerConfig.baseUrl
			+ "/mobile/queryDeliverOrders.do?user.userName=";
	private String passwordParam = "&user.password=";
	private String passwordMd5;
	private String statusParam = "&status=SIGN_CANCEL";
	private String orgParam = "&orgId=";
	private String userName;
	private String orgId;
	private String pageNoParam = "&pager.pageNo=";
	String pageSizeParam = "&pager.pageSize=10";
	int pageNo = 1;
	String baseQueryUrl;

	boolean atListEnd;
	/** A page is loading; reaching the end again before it arrives loads nothing more. */
	volatile boolean loading;

	public String getQueryUrl() {
		return baseQueryUrl;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ceshi2, container, false);

		refreshList = (PullToRefreshListView) view
				.findViewById(R.id.pullToRefreshListView_task);
		loadingImage = (ImageView) view.findViewById(R.id.iv_ceshi_loding);
		listView = refreshList.getRefreshableView();

		View emptyView = view.findViewById(R.id.iv_empty_task);

		// With pageNo 1, this gives baseQueryUrl + "1&pager.pageSize=10".
		pageUrl = baseQueryUrl + pageNo + pageSizeParam;
		adapter = new WaitCompletedAdapter(orders, getActivity());

		try {
			loadingImage.setVisibility(View.VISIBLE);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				loadingImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.waiting_up));
			} else {
				loadingImage.setBackground(getResources().getDrawable(
						R.drawable.waiting_up));
			}
			Animation loadingAnimation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.animation);
			loadingImage.startAnimation(loadingAnimation);
		} catch (Exception e) {
		}

		// The fetch starts before the adapter is attached. Both use the same orders list, so
		// results show once notifyDataSetChanged runs.
		loadPage(pageUrl);

		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);
		setupItemClick(listView);
		refreshList.setOnRefreshListener(new WaitCompletedRefreshListener(this));
		listView.setOnScrollListener(new WaitCompletedScrollListener(this));
		return view;
	}

	public void loadLoginInfo() {
		// The toast only warns. The login data is still read below.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.showToast(getActivity(), "您尚未开启网络，请打开网络");
		}
		// 无网络时也取出登录信息, 网络恢复后刷新即可查询
		orders = new ArrayList<Map<String, Object>>();
		// Failures are swallowed here, and baseQueryUrl then stays null.
		try {
			prefs = getActivity().getSharedPreferences("logininfo",
					Context.MODE_PRIVATE);
			userName = prefs.getString("userName", "");
			passwordMd5 = prefs.getString("passwordToMD5", "");
			orgId = prefs.getString("orgId", "");
			// For user u, hash h and org o, this gives
			// "...queryDeliverOrders.do?user.userName=u&user.password=h&status=SIGN_CANCEL&orgId=o&pager.pageNo=".
			// Callers then append a page number and the page size.
			baseQueryUrl = queryUrlPrefix + userName + passwordParam
					+ passwordMd5 + statusParam + orgParam + orgId
					+ pageNoParam;

		} catch (Exception e) {
		}
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLoginInfo();
	}

	public void setupItemClick(ListView listView) {
		listView.setOnItemClickListener(new WaitCompletedItemClickListener(this));
	}

	public void loadPage(String url) {
		// The flag is set before the thread starts, so a scroll listener checking it cannot start
		// a second load in between.
		loading = true;
		Thread loadPageThread = new Thread(new WaitCompletedLoadTask(this, url));
		loadPageThread.start();
	}

	// 显示订单信息
	public void showOrders(List<Map<String, Object>> pageOrders) {
		// 刷新重新加载界面的情况
		if (pageNo == 1) {
			// Page 1 means a refresh and replaces the list. Other pages append: 20 rows plus a
			// 10-row page 3 gives 30.
			orders.clear();
		}
		orders.addAll(pageOrders);
		// The adapter and the refresh widget must be touched on the UI thread, so callers on the
		// load thread have to post here.
		adapter.notifyDataSetChanged();
		// 结束下拉刷新状态
		refreshList.onRefreshComplete();
	}
}
