/*
 * Handles the server reply to an order change made on AlterAdditionMoneyActivity. Every path first
 * stops the loading animation. A reply whose success flag is true hands the updated order fields
 * back to the caller and closes the screen. A false flag only shows the server's message, and a
 * request failure shows "请求超时!" (request timed out).
 */
package com.talvalia.merryto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talvalia.merryto.parser.UpdateOrderParser;
import com.talvalia.merryto.util.ToastUtils;

import java.util.Map;

class AlterAdditionMoneyCallback extends RequestCallBack<String> {

    final AlterAdditionMoneyActivity activity;

    AlterAdditionMoneyCallback(AlterAdditionMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Any exception here is swallowed, so a callback that arrives after the views are gone
        // cannot crash the app.
        try {
            activity.loadingView.setVisibility(View.INVISIBLE);
            activity.loadingView.clearAnimation();
            ToastUtils.showToast(activity, "请求超时!");
        } catch (Exception e) {
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        try {
            activity.loadingView.setVisibility(View.INVISIBLE);
            activity.loadingView.clearAnimation();

            // Each value is cast to String, so a non-string value throws, falls to the catch below
            // and leaves the screen open with no toast.
            Map<String, Object> map = UpdateOrderParser.parseUpdateOrder(response.result);
            Object success = map.get("success");
            String msg = (String) map.get("msg");
            String rekMark = (String) map.get("rekmark");
            String showServiceType = (String) map.get("showServiceType");
            String mileage = (String) map.get("mileage");
            String cargoWeight = (String) map.get("cargoWeight");
            String otherFee = (String) map.get("otherFee");
            String totalFee = (String) map.get("totalFee");
            // A reply with no success key does nothing beyond hiding the spinner, and the activity
            // stays open.
            if (success != null) {
                if ((Boolean) success) {
                    ToastUtils.showToast(activity, msg);
                    // Reusing the launching intent means the result carries the extras the
                    // activity was started with, merged with the alter* keys below.
                    Intent intent = activity.getIntent();
                    Bundle bundle = new Bundle();
                    bundle.putString("alterRekmark", rekMark);
                    bundle.putString("alterShowServiceType", showServiceType);
                    bundle.putString("alterMileage", mileage);
                    bundle.putString("alterCargoWeight", cargoWeight);
                    bundle.putString("alterOtherFee", otherFee);
                    bundle.putString("alterTotalFee", totalFee);
                    intent.putExtras(bundle);
                    // Result code 999 is used here, against 9 and 99 in the remark and weight
                    // callbacks, which send the same bundle keys; setResult must come before
                    // finish for the caller to receive the data.
                    activity.setResult(999, intent);
                    activity.finish();
                } else {
                    ToastUtils.showToast(activity, msg);
                }
            }
        } catch (Exception e) {
            if (activity.loadingView != null) {
                activity.loadingView.setVisibility(View.INVISIBLE);
                activity.loadingView.clearAnimation();
            }
        }
    }
}
