/*
 * Stacks a header TextView of height 0 above a ListView and turns a downward drag that starts with
 * the list at its top into a refresh. onInterceptTouchEvent records each down and takes over the
 * gesture once it moves down past the touch slop. onTouchEvent then sets the header height to half
 * the finger travel and, on release, either holds the header open and calls the listener or
 * collapses it. The refreshing flag blocks all pulls until onRefreshComplete.
 */
package com.talvalia.merryto.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalia.merryto.R;

/**
 * 下拉刷新列表: 竖直排列的头部提示和ListView.
 * 列表在顶部时往下拉过头部高度再松开, 即回调onRefresh. 头部不在ListView里, 所以列表位置与数据一一对应.
 */
public class PullToRefreshListView extends LinearLayout {

	// mode属性: 1 从顶部下拉
	private static final int MODE_PULL_DOWN = 0x1;

	private TextView headerView;//下拉时显示的头部

	private ListView listView;//可刷新的列表

	private PullRefreshListener refreshListener;

	private int mode;

	private int headerHeight;//刷新时头部的高度, 也是松开即刷新的下拉距离

	private int touchSlop;

	private float downY;//按下时的位置

	private boolean atTopOnDown;//按下时列表是否在顶部

	private boolean refreshing;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 50dp in pixels, rounded: at density 2.0, (int) (100 + 0.5) gives 100, so the finger must
		// travel 200 px.
		headerHeight = (int) (50 * getResources().getDisplayMetrics().density + 0.5f);

		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		listView = new ListView(context);

		// attrs is null when the one-argument constructor is used; every value below then takes
		// its default.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PullToRefresh);
		mode = a.getInt(R.styleable.PullToRefresh_mode, MODE_PULL_DOWN);
		if (a.hasValue(R.styleable.PullToRefresh_headerBackground)) {
			headerView.setBackgroundDrawable(a
					.getDrawable(R.styleable.PullToRefresh_headerBackground));
		}
		if (a.hasValue(R.styleable.PullToRefresh_headerTextColor)) {
			headerView.setTextColor(a
					.getColorStateList(R.styleable.PullToRefresh_headerTextColor));
		}
		if (a.hasValue(R.styleable.PullToRefresh_adapterViewBackground)) {
			listView.setBackgroundDrawable(a
					.getDrawable(R.styleable.PullToRefresh_adapterViewBackground));
		}
		a.recycle();

		// Height 0 keeps the header out of sight until a pull changes its LayoutParams.
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	public ListView getRefreshableView() {
		return listView;
	}

	public void setOnRefreshListener(PullRefreshListener listener) {
		this.refreshListener = listener;
	}

	// 数据加载完毕, 收起头部
	public void onRefreshComplete() {
		refreshing = false;
		setHeaderHeight(0);
	}

	private boolean canPull() {
		return !refreshing && (mode & MODE_PULL_DOWN) != 0;
	}

	// 列表是否已滚到顶部
	private boolean isListAtTop() {
		if (listView.getChildCount() == 0) {
			return true;
		}
		// A first row whose top is above the top padding, such as -5 with padding 0, means the
		// list is partly scrolled, so no pull starts.
		return listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While refreshing, touches go straight to the ListView so it scrolls normally.
		if (!canPull()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			atTopOnDown = isListAtTop();
			break;
		case MotionEvent.ACTION_MOVE:
			// 在顶部往下拉时接管触摸事件
			if (atTopOnDown && event.getY() - downY > touchSlop && isListAtTop()) {
				// Returning true sends ACTION_CANCEL to the ListView and routes the rest of the
				// gesture to onTouchEvent; sizing the header now keeps this move from being lost.
				pullTo(event.getY());
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!canPull()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 按在列表之外(如列表为空时)
			downY = event.getY();
			atTopOnDown = isListAtTop();
			return atTopOnDown;
		case MotionEvent.ACTION_MOVE:
			pullTo(event.getY());
			return true;
		case MotionEvent.ACTION_UP:
			if (pullDistance(event.getY()) >= headerHeight) {
				// Set before the listener runs, so a listener that calls onRefreshComplete at once
				// leaves the header collapsed and pulling enabled.
				refreshing = true;
				setHeaderHeight(headerHeight);
				headerView.setText("正在刷新...");
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else {
				setHeaderHeight(0);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			setHeaderHeight(0);
			return true;
		default:
			return true;
		}
	}

	// 下拉距离取手指移动距离的一半
	private int pullDistance(float y) {
		// Halving gives the pull resistance; a finger above its down point gives 0 rather than a
		// negative height, for example downY 50 and y 30.
		return Math.max(0, (int) ((y - downY) / 2));
	}

	private void pullTo(float y) {
		int distance = pullDistance(y);
		// Uses the same threshold as the release, so the hint tells what letting go will do.
		headerView.setText(distance >= headerHeight ? "松开刷新" : "下拉刷新");
		setHeaderHeight(distance);
	}

	private void setHeaderHeight(int height) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.height = height;
		headerView.setLayoutParams(params);
	}
}
