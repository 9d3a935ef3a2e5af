/*
 * Shows orders waiting to be grabbed, fetched from the server a page at a time. onCreate reads the
 * login values from the "logininfo" prefs and builds queryUrl, which ends with the page-number
 * parameter. onCreateView appends the page and size to it, starts an animated spinner and begins
 * the first fetch on a new thread. appendOrders replaces the list for page 1 and adds to it
 * otherwise. orders is the same list the adapter displays, so it is changed in place.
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
import com.talvalia.merryto.adapter.WaitGrabAdapter;
import com.talvalia.merryto.customwidget.ServerConfig;
import com.talvalia.merryto.pulltorefresh.PullToRefreshListView;
import com.talvalia.merryto.util.ConfigFlags;
import com.talvalia.merryto.util.NetworkUtils;
import com.talvalia.merryto.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WaitGrabFragment extends Fragment {
    private PullToRefreshListView refreshView;//下拉加载类库中的自定义控件

    private ListView listView;//列表展示控件

    private WaitGrabAdapter grabAdapter;//适配器

    /**
     * The URL parts below are joined in declaration order by loadLoginInfo.
     */
    private String ordersUrlPrefix = ServerConfig.baseUrl+"/mobile/queryDeliverOrders.do?user.userName=";//查询订单Url第一部分

    private String passwordParam = "&user.password="; //第二部分 密码参数

    private String waitingStatusParam = "&status=DELIVER_ORDER_WAITING_PROCESS";//第三部分 订单状态为待抢单

    private String orgIdParam = "&orgId=";//第四部分 orgId

    private String pageNoParam = "&pager.pageNo=";//第五部分 页数

    public String getQueryUrl() {
		return queryUrl;
	}

	/**
	 * Appended after the page number, because queryUrl ends with pageNoParam; each page holds 10
	 * orders.
	 */
	String pageSizeParam = "&pager.pageSize=10";//每一页显示10条

    String queryUrl;//最终查询Url

    String pageUrl; //带有页码的Url,传入线程

    private String userName;//用户名 用于查询条件

    private String passwordMd5;  //用户密码md5加密

    private String orgId; //用户机构id

    private SharedPreferences loginPrefs;  //登录信息存储的prefs

    /**
     * Created by loadLoginInfo and then wrapped by the adapter in onCreateView; calling
     * loadLoginInfo again later would replace it and leave the adapter holding the old list.
     */
    List<Map<String,Object>> orders;//订单

    List<Map<String,Object>> cachedOrders = new ArrayList<Map<String,Object>>();//缓存订单

    ImageView loadingView; //加载数据控件

    int pageNo = 1; //默认加载第一页数据

    boolean atListEnd;//判断当前list item是否到底

    /**
     * fetchOrders sets it before the worker starts; volatile makes a write from another thread
     * visible to the main thread.
     */
    volatile boolean loading;//一页正在加载, 加载完前滑到底不再翻页

    Handler handler;

    private String fullName;//用户全名

    public ListView getListView() {
		return listView;
	}

	public WaitGrabFragment(){
        // The no-argument Handler binds to the looper of the thread that builds the fragment, so
        // posted tasks run on that thread.
        handler = new Handler();
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
		View v = inflater.inflate(R.layout.ceshi2, container,false);
		
		// Marks the grab tab as selected in the shared ConfigFlags whenever this view is built.
		ConfigFlags.grabTabSelected = true;
		
		refreshView = (PullToRefreshListView) v.findViewById(R.id.pullToRefreshListView_task);
        loadingView = (ImageView) v.findViewById(R.id.iv_ceshi_loding);
        listView = refreshView.getRefreshableView();
        View emptyView = v.findViewById(R.id.iv_empty_task);

        // Needs onCreate to have built queryUrl; if reading the prefs failed it is null and the
        // URL begins with "null". For page 1 this gives queryUrl + "1" + "&pager.pageSize=10".
        pageUrl = queryUrl+pageNo+pageSizeParam;
        grabAdapter = new WaitGrabAdapter(orders,getActivity());
       
        try {
			loadingView.setVisibility(View.VISIBLE);
			// setBackground exists only from JELLY_BEAN, so older devices use
			// setBackgroundDrawable. Any failure here is ignored, and loading still starts.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){  
                 loadingView.setBackgroundDrawable(getResources().getDrawable(R.drawable.waiting_up)); 
			} else{  
                 loadingView.setBackground(getResources().getDrawable(R.drawable.waiting_up));  
			} 
			Animation animation = AnimationUtils.loadAnimation( getActivity(), R.anim.animation);  
			loadingView.startAnimation(animation);
		} catch (Exception e1) {
		}
        
        // The fetch starts before the adapter is attached; results come back through the handler,
        // which runs only after this method returns.
        fetchOrders(pageUrl);
        listView.setAdapter(grabAdapter);
        listView.setEmptyView(emptyView);
        bindItemClick(listView);
        refreshView.setOnRefreshListener(new WaitGrabRefreshListener(this));
        listView.setOnScrollListener(new WaitGrabScrollListener(this));
     
        return v;
	}
	
	public void loadLoginInfo(){
        // The network check only warns, and the login values are still loaded below.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {//如果网络不可用
			ToastUtils.showToast(getActivity(), "您尚未开启网络，请打开网络");
		}
		// 无网络时也取出登录信息, 网络恢复后刷新即可查询
		orders = new ArrayList<Map<String,Object>>();
		try {
			loginPrefs = getActivity().getSharedPreferences("logininfo", Context.MODE_PRIVATE);
			userName = loginPrefs.getString("userName", "");
			passwordMd5 = loginPrefs.getString("passwordToMD5", "");
			fullName = loginPrefs.getString("fullName", "");
			orgId = loginPrefs.getString("orgId", "");
			// Empty defaults leave empty values, for example
			// "...user.userName=&user.password=...&orgId=&pager.pageNo=".
			queryUrl = ordersUrlPrefix + userName + passwordParam + passwordMd5 + waitingStatusParam + orgIdParam + orgId + pageNoParam;//拼装url

		} catch (Exception e) {}
    }

    //设置页数
    public void setPageNo(int pageNo){
        // Only the number changes; pageUrl is not rebuilt, so a caller must rebuild it before
        // fetchOrders.
        this.pageNo = pageNo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLoginInfo();
    }

    //item 点击监听
    public void bindItemClick(ListView orderList){
        orderList.setOnItemClickListener(new GrabItemClickListener(this));
    }

    //异步加载订单
    public void fetchOrders(String pageUrl){
        // loading is set before the thread starts, so a scroll event on this thread cannot start a
        // second fetch in the gap.
        loading = true;
        new Thread(new WaitGrabLoadTask(this, pageUrl)).start();
    }

    public void appendOrders(List<Map<String,Object>> orders){
        // Page 1 means a fresh load or a refresh, so old rows are dropped. On a later page, 10 new
        // rows after 10 old ones give 20.
        if(pageNo==1)
            this.orders.clear();
        this.orders.addAll(orders);
        grabAdapter.notifyDataSetChanged();
        // The pull-to-refresh indicator is ended for every append, including load-more pages.
        refreshView.onRefreshComplete();
    }
}
