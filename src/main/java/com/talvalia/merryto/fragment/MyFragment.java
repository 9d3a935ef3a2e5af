/*
 * The "me" tab fragment. It shows the app version and the stored user name, and offers password
 * change, logout and update checking. onCreate prepares the update paths, progress dialog and
 * notification manager, but only when a network is available. onCreateView hooks the three menu
 * rows to listener classes that receive this fragment. logout shows a spinner, locks the menu and
 * posts a logout request. The update methods run work on new threads or dialogs through helper
 * classes that also receive this fragment, and the update cache directory is deleted on destroy
 * and on detach.
 */
package com.talvalia.merryto.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvalia.merryto.MyApplication.ExampleApplication;
import com.talvalia.merryto.R;
import com.talvalia.merryto.customwidget.ServerConfig;
import com.talvalia.merryto.ui.activity.MainActivity;
import com.talvalia.merryto.util.FileUtils;
import com.talvalia.merryto.util.NetworkUtils;
import com.talvalia.merryto.util.ToastUtils;

import java.io.File;

/**
 * 
 * “我-”模块
 * 
 */

@SuppressLint("HandlerLeak")
public class MyFragment extends Fragment {
	LinearLayout modifyPasswordLayout, exitLayout, updateLayout;
	/** 退出登录按钮和检测更新按钮正在检测的控件 */
	ImageView loadingImage;
	/** 退出登录按钮和检测更新按钮正在检测的控件的动画 */
	private Animation loadingAnimation;

	/** 应用程序 */
	ExampleApplication app;
	/** 版本号 */
	private TextView versionView;
	/** 下载地址 */
	String downloadUrl = ServerConfig.baseUrl + "/mobile/download.do";

	int downloadProgress;
	/**
	 * Set only when onCreate finds a network. Otherwise it stays null, new File(null) throws
	 * inside the try blocks of onDestroy and onDetach, and cleanup is skipped.
	 */
	String updateDir;
	/** apk的下载路径 */
	String apkPath;
	/** 是否已取消下载 */
	boolean downloadCancelled = false;
	ProgressDialog progressDialog;
	String versionName;
	NotificationManager notificationManager;
	SharedPreferences loginPrefs;
	String userName;

	public String logoutUrl = ServerConfig.baseUrl + "/mobile/logout.do?";

	/**
	 * Both handlers are built during field initialization, so they bind to the looper of the
	 * thread that constructs the fragment.
	 */
	Handler handler = new Handler();

	Handler updateHandler = new UpdateProgressHandler(this);

	final void installApk() {
		File apkFile = new File(apkPath);
		if (!apkFile.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
				"application/vnd.android.package-archive");
		getActivity().startActivity(intent);
	}

	public void startDownload() {
		// The dialog must already exist from initProgressDialog. The download itself runs on its
		// own thread through DownloadTask.
		progressDialog.show();
		Thread downLoadThread = new Thread(new DownloadTask(this));
		downLoadThread.start();
	}

	public void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("软件版本更新");
		builder.setMessage("有最新的软件版本，亲可以去下载");
		builder.setNegativeButton("取消", null);
		// The positive button hands off to OfflineRetryClickListener. The null negative listener
		// just closes the dialog.
		builder.setPositiveButton("确定", new OfflineRetryClickListener(this));
		builder.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflating with a null root drops the layout_* attributes of the layout's root element.
		View view = inflater.inflate(R.layout.my, null);
		versionView = (TextView) view.findViewById(R.id.tv_my_versionName);
		String packageName = getActivity().getPackageName();
		PackageManager pkManager = getActivity().getPackageManager();
		PackageInfo pkInfo;
		try {
			// If the lookup throws, versionName stays null and the label keeps its text from the
			// layout.
			pkInfo = pkManager
					.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
			versionName = pkInfo.versionName;
			versionView.setText(versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		loadingImage = (ImageView) view.findViewById(R.id.iv_my_loding);
		modifyPasswordLayout = (LinearLayout) view
				.findViewById(R.id.modifyLoginPassword);
		exitLayout = (LinearLayout) view.findViewById(R.id.ll_my_exit);
		updateLayout = (LinearLayout) view.findViewById(R.id.ll_my_update);
		TextView phoneTextView = (TextView) view.findViewById(R.id.tv_my_phone);
		SharedPreferences userPrefs = getActivity().getSharedPreferences("logininfo",
				Context.MODE_PRIVATE);
		// Shows an empty string when no user name was ever stored.
		userName = userPrefs.getString("userName", "");
		phoneTextView.setText(userName);
		modifyPasswordLayout.setOnClickListener(new FindPasswordClickListener(
				this));
		exitLayout.setOnClickListener(new LogoutClickListener(this));
		updateLayout.setOnClickListener(new UpdateCheckClickListener(this));
		return view;
	}

	public void initProgressDialog() {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("软件版本更新");
		progressDialog.setMessage("正在下载...");
		// The only button cancels the download through ProgressCancelListener. Outside touches do
		// not dismiss the dialog while a download runs.
		progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "取消下载",
				new ProgressCancelListener(this));
		progressDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a network, updateDir, apkPath, progressDialog and notificationManager all stay
		// null.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.showToast(getActivity(), "您尚未开启网络，请打开网络");
		} else {
			// 安装包只放在应用自己的目录里, 别的应用无法在安装前替换它
			updateDir = getActivity().getCacheDir() + "/" + "update/";
			// For example, this gives <cacheDir>/update/update.apk.
			apkPath = updateDir + "update.apk";
			// 初始化进度条
			initProgressDialog();
			try {
				notificationManager = (NotificationManager) getActivity()
						.getSystemService(Context.NOTIFICATION_SERVICE);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 发送退出登录请求
	 */
	public void logout(String logoutUrl) {
		try {
			loadingImage.setVisibility(View.VISIBLE);
			// setBackground exists only from API 16 (JELLY_BEAN), so older devices use
			// setBackgroundDrawable. Any failure in the spinner setup is swallowed, so logout
			// still proceeds.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				loadingImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.waiting_up));
			} else {
				loadingImage.setBackground(getResources().getDrawable(
						R.drawable.waiting_up));
			}
			loadingAnimation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.animation);
			loadingImage.startAnimation(loadingAnimation);
		} catch (Exception e) {
		}
		// The menu rows and the task tab flag are locked so no second action starts while the
		// request is pending. Nothing in this method turns them back on.
		modifyPasswordLayout.setClickable(false);
		exitLayout.setClickable(false);
		updateLayout.setClickable(false);
		MainActivity.taskTabEnabled = false;
		loginPrefs = getActivity().getSharedPreferences("logininfo",
				Context.MODE_PRIVATE);
		// The local userName and the logoutUrl parameter shadow the fields of the same name.
		// Missing preferences are sent as empty strings.
		String userName = loginPrefs.getString("userName", "");
		String orgId = loginPrefs.getString("orgId", "");
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("mobile", userName);
		params.put("orgId", orgId);
		com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
		// The post is asynchronous, and its result goes to LogoutResponseHandler, which holds this
		// fragment.
		client.post(logoutUrl, params, new LogoutResponseHandler(this));
	}

	public void checkUpdateAsync(String url) {
		// 开启线程检测是否有最近版本
		Thread checkVersionThread = new Thread(new UpdateCheckTask(this, url));
		checkVersionThread.start();
	}

	@Override
	public void onDestroy() {
		// super runs first, then the update directory and any downloaded APK are deleted. onDetach
		// repeats this, so whichever runs second finds the directory gone.
		try {
			super.onDestroy();
			File dir = new File(updateDir);
			if (dir.exists()) {
				FileUtils.delete(dir);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onDetach() {
		try {
			super.onDetach();
			File dir = new File(updateDir);
			if (dir.exists()) {
				FileUtils.delete(dir);
			}
		} catch (Exception e) {
		}
	}
}
