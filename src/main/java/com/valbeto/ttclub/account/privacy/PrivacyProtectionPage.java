/*
 * Password entry page for the privacy lock, run in one of three modes chosen by setParams. Mode 0
 * sets a password from two entries that must match. Mode 1 turns the lock off after a correct
 * password. Mode 2 checks the password and then runs PrivacyCompleteTask, which leaves the page
 * and posts PRIVACY_VERIFIED; this mode also hides the title, disables swiping and blocks the back
 * key. SecurityPasswordEditText reports each finished entry to onInputComplete, and PrivacyUtils
 * stores and checks the password.
 */
package com.valbeto.ttclub.account.privacy;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.widget.SecurityPasswordEditText;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.DeviceManager;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.util.PrivacyUtils;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.TaskScheduler;

/**
 * Privacy protection setting page.
 */
public class PrivacyProtectionPage extends BasePage implements SecurityPasswordEditText.SecurityEditListener {
    /**
     * Stays 0 until setParams runs; any value other than 0, 1 or 2 makes onInputComplete ignore
     * input.
     */
    private int mode;
    /**
     * In mode 0, true while the page waits for the first of the two entries.
     */
    private boolean firstInput = true;
    private TextView explainView;

    private String firstPassword;
    private String confirmPassword;
    private SecurityPasswordEditText passwordEditText;
    private TextView errorView;

    public PrivacyProtectionPage(Context context, ActionListener listener) {
        super(context, listener);

        View contentView = View.inflate(getContext(), R.layout.account_privacy, null);
        getBaseLayer().addView(contentView, getContentLPForBaseLayer());

        bindViews(contentView);
    }

    private void bindViews(View contentView) {
        passwordEditText = (SecurityPasswordEditText) contentView.findViewById(R.id.security_password);
        passwordEditText.setSecurityEditListener(this);

        explainView = (TextView) contentView.findViewById(R.id.privacy_explain);
        errorView = (TextView) contentView.findViewById(R.id.password_error);
    }

    /**
     * Set the page mode.
     *
     * @param mode the page mode.
     */
    public void setParams(int mode) {
        // Writes to explainView, so bindViews must already have run; the constructor takes care of
        // that.
        this.mode = mode;
        switch (mode) {
            case 0:
                this.setTitle(R.string.account_privacy_protection_title1);
                explainView.setText(ResourceUtils.getString2(R.string.account_privacy_protection_explain1));
                break;

            case 1:
                this.setTitle(R.string.account_privacy_protection_title2);
                explainView.setText(ResourceUtils.getString2(R.string.account_privacy_protection_explain2));
                break;

            case 2:
                this.setTitle(R.string.account_privacy_protection_title3);
                // Together with handleBackKey, hiding the title and disabling the swipe gesture
                // leaves a correct password as the only way off this page.
                this.setTitleVisibility(View.INVISIBLE);
                this.setEnableSwipeGesture(false);
                explainView.setText(ResourceUtils.getString2(R.string.account_privacy_protection_explain2));
                break;

            default:
                break;
        }
    }

    public boolean isPasswordResetMode() {
        return mode == 2;
    }

    @Override
    public void notify(Event event) {
        super.notify(event);
    }

    @Override
    public boolean handleBackKey() {
        // Block leaving the page while in reset mode.
        return mode == 2 ? true : super.handleBackKey();
    }

    @Override
    public void onInputComplete(String password) {
        switch (mode) {
            case 0:
                // Example: entering 1234 then 1234 saves "1234" with the lock enabled and exits.
                // Entering 1234 then 5678 shows the mismatch error and starts over from a new
                // first entry.
                if (firstInput) {
                    firstInput = false;
                    firstPassword = password;
                    explainView.setText(ResourceUtils.getString2(R.string.account_privacy_protection_explain3));
                } else {
                    confirmPassword = password;
                    verifyPasswords();
                }

                break;

            case 1:
                if (PrivacyUtils.checkPrivacyPassword(password)) {
                    // A correct password clears the stored password, disables the lock and exits.
                    PrivacyUtils.savePrivacySettings("", false);
                    actionListener.onWindowExit(PrivacyProtectionPage.this, true);
                } else {
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(ResourceUtils.getString2(R.string.account_privacy_protection_error1));
                }
                break;

            case 2:
                if (PrivacyUtils.checkPrivacyPassword(password)) {
                    DeviceManager.getInstance().hideSoftInput();
                    // PrivacyCompleteTask runs 200 ms after the keyboard is hidden, scheduled
                    // through TaskScheduler.
                    TaskScheduler.postDelayed(2, new PrivacyCompleteTask(this), 200L);
                } else {
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(ResourceUtils.getString2(R.string.account_privacy_protection_error1));
                }
                break;

            default:
                break;
        }
    }

    private void verifyPasswords() {
        // A null first password restarts the two-step entry without showing an error.
        if (firstPassword == null) {
            resetFirstInput();
        } else if (firstPassword.equals(confirmPassword)) {
            PrivacyUtils.savePrivacySettings(firstPassword, true);
            openResultPage();
        } else {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(ResourceUtils.getString2(R.string.account_privacy_protection_error2));
            resetFirstInput();
        }
    }

    final void openResultPage() {
        actionListener.onWindowExit(PrivacyProtectionPage.this, true);
    }

    /**
     * Only the step flag and the prompt are reset; firstPassword stays until the next first entry
     * overwrites it.
     */
    private void resetFirstInput() {
        explainView.setText(ResourceUtils.getString2(R.string.account_privacy_protection_explain1));
        firstInput = true;
    }

    @Override
    protected void onWindowStateChange(int what) {
        super.onWindowStateChange(what);

        // State 1 needs nothing beyond the base class; states 4 and 5 hide the soft keyboard.
        if (1 == what) {
            return;
        }

        if (4 == what || 5 == what) {
            DeviceManager.getInstance().hideSoftInput();
        }
    }
}
