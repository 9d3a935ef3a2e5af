/*
 * Handles the async HTTP reply to the logout request. Both callbacks first undo the busy state:
 * the spinner is hidden, the modify-password, exit and update rows become clickable again, and
 * MainActivity.taskTabEnabled is set back to true. A parsed "success" of true clears the login
 * prefs, stops MyLocationServer, turns off the application's service flag, resets both tab flags,
 * cancels notifications, stops JPush, opens LoginActivity and finishes the current activity. A
 * false success shows the server's msg. Exceptions and HTTP failures show a timeout toast.
 */
package com.talvalia.merryto.fragment;

import android.content.Intent;
import android.view.View;

import com.talvalia.merryto.MyApplication.ExampleApplication;
import com.talvalia.merryto.parser.BaseResponseParser;
import com.talvalia.merryto.service.MyLocationServer;
import com.talvalia.merryto.ui.activity.LoginActivity;
import com.talvalia.merryto.ui.activity.MainActivity;
import com.talvalia.merryto.util.ConfigFlags;
import com.talvalia.merryto.util.IntentUtils;
import com.talvalia.merryto.util.ToastUtils;

import java.util.Map;

import org.apache.http.Header;

class LogoutResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler{

    LogoutResponseHandler(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
			// The resets run before parsing and are repeated in the catch block and in onFailure,
			// so every outcome leaves the screen usable again.
			fragment.loadingImage.setVisibility(View.GONE);
			fragment.loadingImage.clearAnimation();
			fragment.modifyPasswordLayout.setClickable(true);//修改密码能被点击
	        fragment.exitLayout.setClickable(true);//退出能被点击
	        fragment.updateLayout.setClickable(true);//检查更新能被点击
	        MainActivity.taskTabEnabled = true;
	        if (responseBody != null) {  
	            String content = new String(responseBody, 0,  
	                    responseBody.length);
	            Map<String,Object> map = BaseResponseParser.parseBaseResponse(content);
	            Object success = map.get("success");
	            // A reply with no "success" key does nothing beyond the resets above. A value that
	            // is not a Boolean makes the cast throw and lands in the catch block.
	            if(success != null) {
	                if ((Boolean) success) {
                        //将SharedPreferences里的数据全部清空
                        fragment.loginPrefs.edit().clear().commit();
                        Intent intent = new Intent(fragment.getActivity(), MyLocationServer.class);
                        fragment.getActivity().stopService(intent);//停止后台定位服务
                        // fragment.app is assigned here from the activity's Application right
                        // before it is used.
                        fragment.app = (ExampleApplication) fragment.getActivity().getApplication();
                        fragment.app.setServiceEnabled(false);
                        ConfigFlags.taskTabSelected = true;
                        ConfigFlags.grabTabSelected = true;
                        //取消所有的消息通知
                        if(fragment.notificationManager != null)
                            fragment.notificationManager.cancelAll();
                        cn.jpush.android.api.JPushInterface.stopPush(fragment.getActivity());
                        //去登录界面
                        IntentUtils.startActivitySafely(fragment.getActivity(), LoginActivity.class);
                        // The activity finishes after LoginActivity is started, so Back does not
                        // return to the logged-in screen.
                        fragment.getActivity().finish();
                    }
                    else {
                        // The server's msg is shown when present; otherwise a fixed retry message
                        // is used.
                        String msg = map.get("msg")==null? "退出失败，请稍后重试！" :map.get("msg").toString();
                        ToastUtils.showToast(fragment.getActivity(), msg);
                    }
                }
            }
		} catch (Exception e) {
			// Any exception in the success path ends with the same timeout toast as a network
			// failure. The nested catch swallows errors from these UI calls too.
			try {
				fragment.loadingImage.setVisibility(View.GONE);
				fragment.loadingImage.clearAnimation();
				fragment.modifyPasswordLayout.setClickable(true);//修改密码能被点击
		        fragment.exitLayout.setClickable(true);//退出能被点击
		        fragment.updateLayout.setClickable(true);//检查更新能被点击
		        MainActivity.taskTabEnabled = true;
				ToastUtils.showToast(fragment.getActivity(), "请求超时!");
			} catch (Exception e2) {}
			
		}
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    	try {
			fragment.loadingImage.setVisibility(View.GONE);
			fragment.loadingImage.clearAnimation();
			fragment.modifyPasswordLayout.setClickable(true);//修改密码能被点击
	        fragment.exitLayout.setClickable(true);//退出能被点击
	        fragment.updateLayout.setClickable(true);//检查更新能被点击
	        MainActivity.taskTabEnabled = true;
			ToastUtils.showToast(fragment.getActivity(), "请求超时!");
		} catch (Exception e) {
			
		}
    	
    }

    final MyFragment fragment;
}
