package com.talvalia.merryto.pulltorefresh;

/**
 * 下拉刷新监听
 */
public interface PullRefreshListener {

	// 列表被下拉并松开时调用
	void onRefresh();
}
