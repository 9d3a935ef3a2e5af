/*
 * Opens FindPasswordActivity from the login screen, passing the text of the phone field as
 * "userName" together with a "flag" of 0.
 */
package com.talvalia.merryto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class FindPasswordClickListener implements View.OnClickListener {

    final LoginActivity activity;

    FindPasswordClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent_findpass = new Intent();
        // 传递手机号到找回密码页面中
        intent_findpass.setClass(activity, FindPasswordActivity.class);
        Bundle bundle = new Bundle();
        // The text is not validated, so an empty field is passed as an empty string.
        bundle.putString("userName",
                activity.usernameInput.getText().toString());
        bundle.putInt("flag", 0);
        intent_findpass.putExtras(bundle);
        activity.startActivity(intent_findpass);
    }
}
