/*
 * Click listener for the login guide's login button that forwards each click to the window's
 * onLoginClicked.
 */
package com.valbeto.ttclub.guide;

import android.view.View;

class LoginClickListener implements View.OnClickListener {

    final LoginGuideWindow guide;

    LoginClickListener(LoginGuideWindow guide) {
        this.guide = guide;
    }

    @Override
    public void onClick(View v) {
        guide.onLoginClicked();
    }

}
