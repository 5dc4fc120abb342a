/*
 * Routes sign-up button clicks to SignUpPage.submit, which validates the fields before requesting
 * a code.
 */
package com.valbeto.ttclub.account.login;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final SignUpPage page;

    SubmitClickListener(SignUpPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.submit();
    }
}
