/*
 * Forwards each click on the view it is bound to to onTencentLoginClick, which asks the login
 * helper for Tencent loading.
 */
package com.zalnofen.dreammarket;

import android.view.View;

class LoginTencentClickListener
        implements View.OnClickListener {

    final LoginActivity_ activity;

    LoginTencentClickListener(LoginActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onTencentLoginClick();
    }

}
