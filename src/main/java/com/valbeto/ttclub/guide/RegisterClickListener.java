/*
 * Click listener for the login guide's register button that forwards each click to the window's
 * onRegisterClicked.
 */
package com.valbeto.ttclub.guide;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {

    final LoginGuideWindow guide;

    RegisterClickListener(LoginGuideWindow guide) {
        this.guide = guide;
    }

    @Override
    public void onClick(View v) {
        guide.onRegisterClicked();
    }

}
