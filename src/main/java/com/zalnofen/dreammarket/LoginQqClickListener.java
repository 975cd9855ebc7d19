/*
 * Forwards each click on the view it is bound to to onQqLoginClick, which asks the login helper
 * for QQ loading.
 */
package com.zalnofen.dreammarket;

import android.view.View;

class LoginQqClickListener
        implements View.OnClickListener {

    final LoginActivity_ activity;

    LoginQqClickListener(LoginActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onQqLoginClick();
    }

}
