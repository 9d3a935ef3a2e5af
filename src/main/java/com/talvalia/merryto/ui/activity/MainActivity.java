/*
 * Main screen after login: a two-page pager (tasks, then "my") switched by tab clicks, plus
 * start-up work in onCreate. When the network is available, onCreate starts MyLocationServer and
 * sets the update file paths. It may clear notifications, uploads the stored coordinates, builds
 * the pager and download dialog, starts an update check, and registers a JPush alias through
 * aliasHandler. The update flow runs through collaborators that receive this activity:
 * ServerDataLoader checks the version, showUpdateDialog offers it, startDownload runs
 * DownloadTask, and installApk opens the saved file. These share apkPath, downloadDialog,
 * uiHandler and downloadCancelled. Back never exits directly; it shows a confirmation dialog.
 */
package com.talvalia.merryto.ui.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.talvalia.merryto.MyApplication.ExampleApplication;
import com.talvalia.merryto.R;
import com.talvalia.merryto.adapter.MyFragmentPagerAdapter;
import com.talvalia.merryto.customwidget.NoScrollViewPager;
import com.talvalia.merryto.customwidget.ServerConfig;
import com.talvalia.merryto.fragment.MyFragment;
import com.talvalia.merryto.fragment.TaskFragment;
import com.talvalia.merryto.service.MyLocationServer;
import com.talvalia.merryto.util.ConfigFlags;
import com.talvalia.merryto.util.NetworkUtils;
import com.talvalia.merryto.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity {

    @ViewInject(R.id.custom_viewpager)
    private NoScrollViewPager viewPager;

    @ViewInject(R.id.iv_main_task)
    private ImageView taskTabIcon;
    @ViewInject(R.id.tv_main_task)
    private TextView taskTabLabel;

    @ViewInject(R.id.iv_main_my)
    private ImageView myTabIcon;
    @ViewInject(R.id.tv_main_my)
    private TextView myTabLabel;

    private MyFragmentPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<Fragment>();

    private ExampleApplication app;

    SharedPreferences loginPrefs;

    static Handler mainHandler = new Handler();
    /**
     * Built at construction from ServerConfig.baseUrl; uploadLocation posts to it.
     */
    private String positionUrl = ServerConfig.baseUrl + "/mobile/position.do?";

    /**
     * Sends the stored phone number, full name and org id from "logininfo" together with the given
     * coordinates. EmptyResponseHandler receives the reply, so nothing here waits for or reads a
     * result.
     */
    public void uploadLocation(double latitude, double longitude) {
        //取出存在本地的个人资料信息
        SharedPreferences prefs = getSharedPreferences("logininfo", MODE_PRIVATE);
        String userName = prefs.getString("userName", "");
        String fullName = prefs.getString("fullName", "");
        String orgId = prefs.getString("orgId", "");

        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("mobile", userName);
        params.put("driverName", fullName);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("orgId", orgId);
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        client.post(positionUrl, params,
                new EmptyResponseHandler(MainActivity.this));
    }

    /*
        市配首页的下面的切换任务和我
    */
    public static boolean taskTabEnabled = true;

    /**
     * Page 0 is the task fragment and page 1 the "my" fragment, matching the order set in
     * initViewPager. ConfigFlags.taskTabSelected is set to true even when taskTabEnabled is false.
     * In that case the pager, icons and colours stay on the current page.
     */
    public void clickTab(View v) {
        switch (v.getId()) {
            case R.id.ll_main_task:
                ConfigFlags.taskTabSelected = true;
                if (taskTabEnabled) {
                    viewPager.setCurrentItem(0, false);
                    taskTabIcon.setBackground(getResources().getDrawable(
                            R.drawable.taskcenter_05));
                    myTabIcon.setBackground(getResources().getDrawable(
                            R.drawable.taskcenter_02));
                    taskTabLabel.setTextColor(0xFF6699FF);
                    myTabLabel.setTextColor(0xFF767676);
                }
                break;
            case R.id.ll_main_my:
                ConfigFlags.taskTabSelected = false;
                viewPager.setCurrentItem(1, false);
                taskTabIcon.setBackground(getResources().getDrawable(
                        R.drawable.taskcenter_01));
                myTabIcon.setBackground(getResources().getDrawable(
                        R.drawable.taskcenter_06));
                taskTabLabel.setTextColor(0xFF767676);
                // The selected tab's label gets 0xFF6699FF and the other gets 0xFF767676; the two
                // cases swap them.
                myTabLabel.setTextColor(0xFF6699FF);
                break;
        }
    }

    /**
     * Static, so it holds the TaskFragment from the latest initViewPager call regardless of which
     * MainActivity instance made it.
     */
    public static TaskFragment taskFragment;

    /**
     * Adding the fragments in this order fixes their pager indexes, 0 for tasks and 1 for "my",
     * which clickTab relies on. The "tilte" argument key is passed as written.
     */
    public void initViewPager() {
        taskFragment = new TaskFragment();
        Bundle taskFragmentArgs = new Bundle();
        taskFragmentArgs.putString("tilte", "taskFragment");
        taskFragment.setArguments(taskFragmentArgs);
        fragments.add(taskFragment);
        MyFragment myFragment = new MyFragment();
        Bundle myFragmentArgs = new Bundle();
        myFragmentArgs.putString("tilte", "myFragment");
        myFragment.setArguments(myFragmentArgs);
        fragments.add(myFragment);
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    String apkPath;
    int downloadProgress;
    String updateDir;
    ProgressDialog downloadDialog;

    /**
     * Touching outside the dialog does not close it. The only button, "cancel download", is
     * handled by ExitDialogClickListener.
     */
    public void initDownloadDialog(Context context) {
        downloadDialog = new ProgressDialog(context);
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.setTitle("软件版本更新");
        downloadDialog.setMessage("正在下载...");
        downloadDialog.setButton(ProgressDialog.BUTTON_POSITIVE, "取消下载", new ExitDialogClickListener(MainActivity.this));
        downloadDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 显示进度条并开启线程下载apk
     *
     */
    public void startDownload() {
        // downloadDialog must already exist; onCreate creates it through initDownloadDialog before
        // any update check starts.
        downloadDialog.show();
        new Thread(new DownloadTask(MainActivity.this)).start();
    }
    /**
     * 开启线程请求版本检查地址
     *
     * @param checkUrl
     */
    public void startUpdateCheck(String checkUrl) {
        new Thread(new ServerDataLoader(MainActivity.this, checkUrl)).start();
    }

    public void showUpdateDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("软件版本更新");
        builder.setMessage("有最新的软件版本，亲可以去下载");
        builder.setNegativeButton("取消", null);
        // The negative button has no listener, so it only dismisses the dialog; the positive one
        // hands off to NetworkRetryListener.
        builder.setPositiveButton("确定", new NetworkRetryListener(MainActivity.this, context));
        builder.show();
    }

    /**
     * Returns silently when nothing exists at apkPath, so a failed or cancelled download simply
     * opens no installer.
     */
    final void installApk() {
        File apkfile = new File(apkPath);
        if (!apkfile.exists()) {
            return;
        }
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets this intent start even when the given context is not the
        // visible activity.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        startActivity(installIntent);
    }

    String downloadUrl = ServerConfig.baseUrl + "/mobile/download.do";

    /**
     * Created with the activity instance at construction, before onCreate, so it can receive
     * messages as soon as background threads start.
     */
    Handler uiHandler = new MainHandler(MainActivity.this);

    boolean downloadCancelled = false;
    /**
     * 开启线程检查更新
     *
     */
    public void checkUpdate(Context context) {
        // The installed versionName is appended to the query. For example, version 1.2 gives
        // "...checkDeliverAppUpdate.do?version=1.2".
        String checkUrl = ServerConfig.baseUrl + "/mobile/checkDeliverAppUpdate.do?version=";
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            String versionName = packageInfo.versionName;
            checkUrl += versionName;
            // The check thread only starts when connected; otherwise just a toast is shown and no
            // update prompt can appear.
            if (!NetworkUtils.isNetworkConnected(context)) {
                ToastUtils.showToast(context, "您尚未开启网络，请打开网络");
            } else {
                startUpdateCheck(checkUrl);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void confirmExit() {
        showExitDialog(MainActivity.this);
    }

    /**
     * "Wait" goes to ExitDialogCancelListener and "Exit" to LogoutClickListener. The message warns
     * that order push notifications stop after exiting.
     */
    public void showExitDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("确认退出满意通达吗？");
        builder.setMessage("退出后您将无法收到订单推送通知");
        builder.setNegativeButton("先等等", new ExitDialogCancelListener(MainActivity.this));
        builder.setPositiveButton("退出", new LogoutClickListener(MainActivity.this, context));
        builder.show();
    }

    NotificationManager notificationManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewUtils.inject(this);
        //判断网络是否可用
        if (!NetworkUtils.isNetworkAvailable(MainActivity.this)) {
            // When offline nothing else in onCreate runs: no pager, no download dialog, no alias
            // registration. The activity then has only its layout and injected views.
            ToastUtils.showToast(MainActivity.this, "您尚未开启网络，请打开网络");
        } else {
            startService(new Intent(MainActivity.this, MyLocationServer.class));
            loginPrefs = getSharedPreferences("logininfo", MODE_PRIVATE);
            final String userName = loginPrefs.getString("userName", "");
            // 安装包只放在应用自己的目录里, 别的应用无法在安装前替换它
            updateDir = this.getCacheDir() + "/update/";
            // apkPath is only set on the online branch of onCreate, so installApk relies on this
            // having run.
            apkPath = updateDir + "update.apk";
            //判断通知栏对象是否为空，不为空则清空
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Bundle bundle = getIntent().getExtras();
            // getInt returns 0 when the key is absent. Only launches that pass 1, as the
            // auto-login path in LoginActivity does, keep existing notifications.
            int flag = bundle.getInt("notification");
            if(notificationManager!=null && flag==0) {
                notificationManager.cancelAll();
            }
            //取出上传坐标所需的经纬度坐标
            app = (ExampleApplication) getApplication();
            double latitude = app.getLatitude();
            double longitude = app.getLongitude();
            // An exact 0 in either coordinate is treated as having no fix, so nothing is uploaded.
            // For example, latitude 31.2 with longitude 0 is skipped.
            if (latitude != 0 && longitude != 0) {
                uploadLocation(latitude, longitude);
            }
            //初始化FragmentAdapter
            initViewPager();

            //初始化下载apk的进度条
            initDownloadDialog(this);

            //检查软件版本更新
            checkUpdate(MainActivity.this);

            //别名合法时交给Handler处理推送别名
            if(NetworkUtils.isValidAlias("MerrytoDeliverDriver" + userName)){
                // Message 1001 carries the alias string; PushMessageHandler does the actual
                // registration. The alias is the fixed prefix plus the stored user name.
                aliasHandler.sendMessage(aliasHandler.obtainMessage(1001,"MerrytoDeliverDriver" + userName));
            }
            JPushInterface.resumePush(MainActivity.this);
        }
    }

    /**
     * Created with the activity at construction; PushAliasCallback receives the result of alias
     * registration.
     */
    final cn.jpush.android.api.TagAliasCallback pushCallback = new PushAliasCallback(this);

    final Handler aliasHandler = new PushMessageHandler(MainActivity.this);

    @Override
    protected void onDestroy() {
        try {
            // Clears every notification this app posted before the activity is torn down. It runs
            // regardless of the flag checked in onCreate.
            if(notificationManager!=null){
                notificationManager.cancelAll();
            }
            super.onDestroy();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning false tells Android not to display the menu, even though it is inflated.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and replaced by the exit confirmation; leaving happens only through
            // the dialog's buttons.
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            JPushInterface.onResume(MainActivity.this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
            JPushInterface.onPause(MainActivity.this);
        } catch (Exception e) {
        }
    }
}
