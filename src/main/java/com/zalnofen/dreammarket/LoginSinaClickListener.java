/*
 * Forwards each click on the view it is bound to to onSinaLoginClick, which asks the login helper
 * for Sina loading.
 */
package com.zalnofen.dreammarket;

import android.view.View;

class LoginSinaClickListener
        implements View.OnClickListener {

    final LoginActivity_ activity;

    LoginSinaClickListener(LoginActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onSinaLoginClick();
    }

}
