/*
 * Builds the account settings screen and routes each option row through onOptionClick, while the
 * logout button is handled separately in onClick. Rows open pages by posting messages to
 * MessageDispatcher, start external intents, or show confirm dialogs whose listener classes
 * receive this page. CacheSizeLoader computes the cache size and CacheTitleUpdater shows it, using
 * the package-private cacheItem and cacheSize fields. The visibility switch flips switchState,
 * shows a loading dialog and sends the new value through RemindSettingRepository. When the window
 * state is 1, the current value is loaded again.
 */
package com.valbeto.ttclub.account.feedback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.account.session.RemindSettingRepository;
import com.valbeto.ttclub.account.widget.OptionItemView;
import com.valbeto.ttclub.appinfo.DeviceInfoCollector;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.network.AppMarket;
import com.valbeto.ttclub.util.NetworkUtils;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.TaskScheduler;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.web.WebPageParams;
import com.valbeto.ttclub.widget.dialog.LoadingDialog;
import com.valbeto.ttclub.widget.dialog.SimpleTextDialog;

public class SettingPage extends BasePage implements View.OnClickListener, OptionItemView.OnOptionClickListener {

    private RemindSettingRepository model;
    private Button logoutButton;
    private OptionItemView visibilitySwitch;
    private LoadingDialog loadingDialog;

    /**
     * Package-private so that the helper classes handed this page can read and write these fields.
     */
    OptionItemView cacheItem;
    String cacheSize;
    /**
     * Visibility flag sent through the repository as its decimal string. It starts at 0 and is
     * only ever flipped between 0 and 1 here.
     */
    int switchState;

    public SettingPage(Context context, ActionListener listener) {
        super(context, listener);
        setTitle(R.string.account_setting_title);

        // 添加内容层
        View contentView = View.inflate(getContext(), R.layout.account_setting_layout, null);
        getBaseLayer().addView(contentView, getContentLPForBaseLayer());

        visibilitySwitch = (OptionItemView) contentView.findViewById(R.id.account_personal_centre_visibility_switch_off);
        visibilitySwitch.setOptionOnClickListener(this);

        // 客服
        OptionItemView serviceItem = (OptionItemView) contentView.findViewById(R.id.account_setting_service);
        serviceItem.setOptionOnClickListener(this);

        OptionItemView helpItem = (OptionItemView) contentView.findViewById(R.id.account_setting_help);
        helpItem.setOptionOnClickListener(this);

        OptionItemView aboutUsItem = (OptionItemView) contentView.findViewById(R.id.account_setting_about_me);
        aboutUsItem.setOptionOnClickListener(this);

        OptionItemView gradeItem = (OptionItemView) contentView.findViewById(R.id.account_setting_grade);
        gradeItem.setOptionOnClickListener(this);

        OptionItemView feedbackItem = (OptionItemView) contentView.findViewById(R.id.account_setting_feedback);
        feedbackItem.setOptionOnClickListener(this);

        OptionItemView alertItem = (OptionItemView) contentView.findViewById(R.id.account_setting_alert);
        alertItem.setOptionOnClickListener(this);

        cacheItem = (OptionItemView) contentView.findViewById(R.id.account_setting_clean_cache);
        cacheItem.setOptionOnClickListener(this);

        logoutButton = (Button) contentView.findViewById(R.id.account_setting_logout);
        logoutButton.setOnClickListener(this);
        // initData runs last because it uses logoutButton and cacheItem, which must be found
        // first.
        initData();
    }

    private void initData() {
        model = new RemindSettingRepository();
        updateLogoutVisibility();
        loadCacheSize();
    }

    private void updateLogoutVisibility() {
        // Logout is shown only for a logged-in account, and this is checked once when the page is
        // built.
        if (AccountManager.getInstance().isLoggedIn()) {
            logoutButton.setVisibility(View.VISIBLE);
        } else {
            logoutButton.setVisibility(View.GONE);
        }
    }

    final void loadCacheSize() {
        // CacheTitleUpdater reads the cacheSize that CacheSizeLoader writes, so the title shows
        // the real size only if the updater runs after the loader.
        TaskScheduler.execute(1, new CacheSizeLoader(this), new CacheTitleUpdater(this));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the logout button is registered for plain clicks, and option rows come through
        // onOptionClick.
        switch (id) {
            case R.id.account_setting_logout:
                showLogoutDialog();
                break;
        }
    }

    private void showCallDialog() {
        SimpleTextDialog dialog = new SimpleTextDialog(getContext());
        dialog.addTitle(R.string.account_alert_dialog_title);
        dialog.setText(R.string.account_alert_dialog_message);
        dialog.addYesNoButton(ResourceUtils.getString2(R.string.account_alert_dialog_negative), ResourceUtils.getString2(R.string.account_alert_dialog_positive));
        // This recommended id is the one CallDialogListener checks before it places the call.
        dialog.setRecommendButton(144470);
        dialog.setOnClickListener(new CallDialogListener(this));
        dialog.show();
    }

    private void openWebPage(String title, String url) {
        // The target page is chosen by the OPEN_WEB_PAGE code, and WebPageParams carries its title
        // and URL.
        Message message = new Message();
        WebPageParams params = new WebPageParams();
        params.title = title;
        params.url = url;
        message.obj = params;
        message.what = Constants.MessageCodes.OPEN_WEB_PAGE;
        MessageDispatcher.getInstance().sendMessage(message);
    }

    private void openGradePage() {
        Uri uri = Uri.parse(AppMarket.marketUrl);
        String title = ResourceUtils.getString2(R.string.account_setting_grade_title);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets the chooser start even when the context is not an Activity. Failures, such
        // as no app for the market link, are caught and printed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(Intent.createChooser(intent, title));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCleanCacheDialog() {
        SimpleTextDialog dialog = new SimpleTextDialog(getContext());
        dialog.addTitle(R.string.account_setting_alert_clean_cache_title);
        dialog.setText(R.string.account_setting_alert_clean_cache_message);
        dialog.addYesNoButton();
        dialog.setRecommendButton(144471);
        dialog.setOnClickListener(new ClearCacheDialogListener(this));
        dialog.show();
    }

    private void showLogoutDialog() {
        SimpleTextDialog dialog = new SimpleTextDialog(getContext());
        dialog.addTitle(R.string.account_setting_alert_logout_title);
        dialog.setText(R.string.account_setting_alert_logout_message_sure);
        // Nothing is logged out here; the confirm choice is handled by LogoutDialogListener.
        dialog.addYesNoButton();
        dialog.setRecommendButton(144471);
        dialog.setOnClickListener(new LogoutDialogListener(this));
        dialog.show();
    }

    @Override
    public void onOptionClick(View optionView) {
        int id = optionView.getId();
        switch (id) {
            case R.id.account_setting_service:
                showCallDialog();
                break;
            case R.id.account_setting_help:
                // Help opens an in-app web page through openWebPage, with a title taken from a
                // string resource.
                String helpCenter = getContext().getResources().getString(R.string.account_setting_help_center);
                openWebPage(helpCenter, "http://api.app.example/h5.php?a=help");
                break;
            case R.id.account_setting_about_me:
                String aboutUs = getContext().getResources().getString(R.string.account_setting_about_me);
                // The about page gets the installed app's versionName as a query parameter.
                String url = "http://api.app.example/h5.php?a=aboutUs&version=" + DeviceInfoCollector.getAppInfo().versionName;
                openWebPage(aboutUs, url);
                break;
            case R.id.account_setting_grade:
                openGradePage();
                break;
            case R.id.account_setting_clean_cache:
                showCleanCacheDialog();
                break;
            case R.id.account_setting_feedback:
                // The feedback and alert settings pages open by message code alone, with no
                // payload.
                MessageDispatcher.getInstance().sendMessage(Constants.MessageCodes.OPEN_FEEDBACK);
                break;
            case R.id.account_personal_centre_visibility_switch_off:
                switchVisibility();
                break;
            case R.id.account_setting_alert:
                MessageDispatcher.getInstance().sendMessage(Constants.MessageCodes.OPEN_ALERT_SETTING);
                break;
        }
    }

    private void switchVisibility() {
        // Without a network connection a toast is shown and switchState is left unchanged.
        if (!NetworkUtils.isConnected2()) {
            ToastUtils.showToast(getContext(), R.string.homepage_network_error, Toast.LENGTH_SHORT);
        } else {
            showLoading();
            // switchState is flipped before the request, so the value sent is the new one; for
            // example, 0 becomes 1 and "1" is sent.
            toggleSwitchState();
            model.updateVisibility(String.valueOf(switchState), new SettingCommitCallback(this));
        }
    }

    public void refreshSwitchImage() {
        // switchState 1 maps to the switch_off drawable, and any other value maps to switch_on.
        if (switchState == 1) {
            visibilitySwitch.setRightImage(R.drawable.switch_off);
        } else {
            visibilitySwitch.setRightImage(R.drawable.switch_on);
        }
    }

    public void toggleSwitchState() {
        // Only 0 and 1 are flipped, and any other value is kept as it is.
        if (switchState == 1) {
            switchState = 0;
        } else if (switchState == 0) {
            switchState = 1;
        }
    }

    private void showLoading() {
        // The dialog is created once and reused, and showing is skipped while it is already
        // visible, so repeated calls are harmless.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getContext());
            }
            loadingDialog.show();
        }
    }

    /**
     * Does nothing if the dialog was never created or is already closed.
     */
    final void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onWindowStateChange(int type) {
        super.onWindowStateChange(type);
        // On window state 1 the current visibility is fetched with the loading dialog up, and
        // MyPageVisibilityCallback is given this page to apply the result.
        if (1 == type) {
            showLoading();
            model.loadVisibility(new MyPageVisibilityCallback(this));
        }
    }
}
