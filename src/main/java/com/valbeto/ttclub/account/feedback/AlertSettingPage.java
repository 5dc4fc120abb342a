/*
 * Shows two reminder switches, one for private messages and one for likes and favorites, and keeps
 * two copies of each value: the remote value last loaded and the value the user is editing. When
 * the window state becomes 1, the page asks RemindSettingRepository for the settings.
 * RemindSettingCallback then fills both copies from the result and from PushSettings, and repaints
 * the switches; RemindSettingClickListener retries the load from the loading layer. Taps change
 * only the edited copies. When the state becomes 3, saveSettings applies the card switch to
 * PushSettings and sends both values to the server, but only if either one differs from its remote
 * copy.
 */
package com.valbeto.ttclub.account.feedback;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.RemindSettingRepository;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.push.PushSettings;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.widget.LoadingLayout;

/**
 * 提醒设置界面
 */
public class AlertSettingPage extends BasePage implements View.OnClickListener {
    /**
     * 私信提醒开关
     */
    private ImageView messageSwitch;

    /**
     * 收藏点赞提醒开关
     */
    private ImageView cardSwitch;

    /**
     * 远程消息提醒功能状态：0-关闭，1-开启
     */
    String remoteMessageEnabled = "1";

    /**
     * 远程点赞收藏提醒功能状态：0-关闭，1-开启
     */
    String remoteCardEnabled = "1";

    /**
     * 界面展示消息提醒功能状态：0-关闭，1-开启
     */
    String messageEnabled;

    /**
     * 界面展示点赞收藏提醒功能状态：0-关闭，1-开启
     */
    String cardEnabled;

    /**
     * Created once in the constructor and used for both the load request and the update request.
     */
    private RemindSettingRepository settingsRepository;

    /**
     * Covers the switches until a load succeeds; RemindSettingCallback either hides it or turns it
     * into the network-error view with a retry button.
     */
    LoadingLayout loadingLayout;

    public AlertSettingPage(Context context, ActionListener listener) {
        super(context, listener);

        setTitle(R.string.account_alert_setting_title);

        View contentView = View.inflate(getContext(), R.layout.account_setting_alert_setting_layout, null);
        getBaseLayer().addView(contentView, getContentLPForBaseLayer());
        settingsRepository = new RemindSettingRepository();

        bindViews(contentView);
    }

    private void bindViews(View contentView) {
        messageSwitch = (ImageView) contentView.findViewById(R.id.alert_setting_message_switch_off);
        cardSwitch = (ImageView) contentView.findViewById(R.id.alert_setting_card_switch_off);

        messageSwitch.setOnClickListener(this);
        cardSwitch.setOnClickListener(this);

        loadingLayout = (LoadingLayout) contentView.findViewById(R.id.setting_alert_loading_layout);

        // Starts in the loading state, so the switches cannot be tapped until
        // RemindSettingCallback hides this layer.
        loadingLayout.setDefaultLoading();
        //点击加载重新加载
        loadingLayout.setBtnOnClickListener(new RemindSettingClickListener(this));
    }

    /**
     * Paints both switches from the remote copies, not the edited ones. RemindSettingCallback
     * copies remote into edited just before calling this, so at that moment each icon matches its
     * edited value.
     */
    final void refreshSwitches() {
        if ("1".equals(remoteMessageEnabled)) {
            messageSwitch.setImageDrawable(getResources().getDrawable(R.drawable.switch_on));
        } else {
            messageSwitch.setImageDrawable(getResources().getDrawable(R.drawable.switch_off));
        }

        if ("1".equals(remoteCardEnabled)) {
            cardSwitch.setImageDrawable(getResources().getDrawable(R.drawable.switch_on));
        } else {
            cardSwitch.setImageDrawable(getResources().getDrawable(R.drawable.switch_off));
        }
    }


    @Override
    public void onClick(View v) {
        // Each tap changes only the edited value and its icon; nothing is sent until saveSettings
        // runs. An edited value that is still null counts as off, because null is not "1", so the
        // first tap sets it to "1".
        switch (v.getId()) {
            case R.id.alert_setting_message_switch_off:
                if ("1".equals(messageEnabled)) {
                    messageEnabled = "0";
                    messageSwitch.setImageDrawable(getResources().getDrawable(R.drawable.switch_off));
                } else {
                    messageEnabled = "1";
                    messageSwitch.setImageDrawable(getResources().getDrawable(R.drawable.switch_on));
                }
                break;
            case R.id.alert_setting_card_switch_off:
                if ("1".equals(cardEnabled)) {
                    cardEnabled = "0";
                    cardSwitch.setImageDrawable(getResources().getDrawable(R.drawable.switch_off));
                } else {
                    cardEnabled = "1";
                    cardSwitch.setImageDrawable(getResources().getDrawable(R.drawable.switch_on));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles page state changes.
     *
     * @param message the new page state.
     */
    @Override
    protected void onWindowStateChange(int message) {
        super.onWindowStateChange(message);

        // State 3 saves and state 1 loads; any other state is handled only by the base class.
        if (message == 3) {
            saveSettings();
        } else if (1 == message) {
            getRemindSetting();
        }
    }

    /**
     * 保存本地开关状态，同时更新后台服务开关状态。
     */
    private void saveSettings() {
        // Nothing was loaded (the loading layer covers the switches until then), so nothing is saved.
        if (cardEnabled == null) {
            return;
        }
        // 收藏点赞提醒设置保存到本地
        if ("1".equals(cardEnabled)) {
            // The card switch is applied locally through PushSettings whether or not the server
            // update succeeds.
            PushSettings.getInstance().startPush();
            PushSettings.getInstance().setPushEnabled(true);
        } else {
            PushSettings.getInstance().stopPush();
            PushSettings.getInstance().setPushEnabled(false);
        }
        // 更新后台服务开关设置
        if (StringUtils.isNotEmpty(remoteMessageEnabled) && StringUtils.isNotEmpty(remoteCardEnabled)) {
            // Sends the update only when a value changed. Example: remote is "1"/"1" and the user
            // turns the card switch off, so cardEnabled is "0" and the request carries ("1","0").
            // If the user turns it back on before leaving, both copies match again and no request
            // is made.
            if (!remoteMessageEnabled.equals(messageEnabled) || !remoteCardEnabled.equals(cardEnabled)) {
                settingsRepository.updateRemindSetting(messageEnabled, cardEnabled, new SettingSaveCallback(this));
            }
        }
    }

    /**
     * Starts an asynchronous load; RemindSettingCallback writes the results back into this page's
     * fields. Called on window state 1 and from the retry button.
     */
    final void getRemindSetting() {
        settingsRepository.loadRemindSetting(new RemindSettingCallback(this));
    }
}
