/*
 * Receives payment results from the payment SDK: onCreate and onNewIntent pass the incoming intent
 * to IWXAPI.handleIntent, which calls back onResp. For responses of type 5 it stores a message in
 * resultMessage, which PayResultDialogListener reads, and shows a dialog whose button runs that
 * listener. The back key finishes the activity and repeats the follow-up of the listener's first
 * two branches, based on AppState.payOrigin.
 */
package com.talvalia.merryto.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.talvalia.merryto.R;
import com.talvalia.merryto.fragment.TaskFragment;
import com.talvalia.merryto.fragment.WaitHandleFragment;
import com.talvalia.merryto.ui.activity.WaitHandleActivity;
import com.talvalia.merryto.util.AppState;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	String resultMessage;
	private com.tencent.mm.sdk.openapi.IWXAPI payApi;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		payApi = WXAPIFactory.createWXAPI(this, "");
		payApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent() in step with the latest delivery when the existing activity is reused.
		setIntent(intent);
		payApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(com.tencent.mm.sdk.modelbase.BaseReq req) {
	}

	@Override
	public void onResp(com.tencent.mm.sdk.modelbase.BaseResp resp) {
		if (resp.getType() == 5) {
			// Only errCode -2 gets its own message; every other code, including 0, leaves it
			// empty, and the follow-up code treats an empty message as grounds to refresh or
			// reopen.
			switch (resp.errCode) {
			case 0:
				resultMessage = "";
				break;
			case -1:

				resultMessage = "";
				break;

			case -2:
				resultMessage = "您取消了支付！";
				break;
			default:
				resultMessage = "";
				break;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.app_tip);
			builder.setMessage(resultMessage);
			builder.setNegativeButton("确定", new PayResultDialogListener(this));
			builder.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// resultMessage is still null if no result has arrived, and "".equals(null) is false,
			// so pressing back then only finishes the activity.
			if("".equals(resultMessage)&&AppState.payOrigin==1) {
				WaitHandleFragment fragment = TaskFragment.handleFragment;
				String url = fragment.getQueryUrl();
				fragment.setPageNo(1);
				fragment.fetchOrders(url + 1 + "&pager.pageSize=10");
				AppState.payOrigin = 0;
			}else if("".equals(resultMessage)&&AppState.payOrigin==2){
				Intent intent = new Intent();
				intent.setClass(WXPayEntryActivity.this, WaitHandleActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", AppState.payOrderId);
				intent.putExtras(bundle);
				startActivity(intent);
				AppState.payOrigin = 0;
				AppState.reopenedAfterPay=true;
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
