/*
 * Forwards each click on the view it is bound to to the login screen's onCloseClick, which closes
 * that screen.
 */
package com.zalnofen.dreammarket;

import android.view.View;

class LoginCloseClickListener
        implements View.OnClickListener {

    final LoginActivity_ activity;

    LoginCloseClickListener(LoginActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onCloseClick();
    }

}
