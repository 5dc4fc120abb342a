/*
 * Onboarding page with a four-image pager and register and login buttons. The constructor disables
 * swipe gestures, optionally sets pop-back-after-push, and builds the views. Button clicks reach
 * onRegisterClicked and onLoginClicked through small listener classes. Those handlers log
 * analytics and send a dispatcher message asking for the register or login window. Every back
 * press is handed to a back-press helper and reported as handled.
 */
package com.valbeto.ttclub.guide;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.BackPressHandler;
import com.valbeto.ttclub.widget.AlphaTextView;

import java.util.ArrayList;

public class LoginGuideWindow extends BasePage {

    private GuideImagesView imagesView;
    private AlphaTextView registerButton;
    private AlphaTextView loginButton;
    private BackPressHandler exitHelper;

    public LoginGuideWindow(Context context, ActionListener listener, boolean popBack) {
        super(context, listener, true);
        setEnableSwipeGesture(false);
        // Only a true flag is passed on, so false leaves the base page's own setting in place.
        if (popBack) {
            setPopBackWindowAfterPush(popBack);
        }
        exitHelper = new BackPressHandler(context);
        initViews();
    }

    private void initViews() {
        final Context context = getContext();
        View contentView = View.inflate(context, R.layout.guide_login_layout, null);
        getBaseLayer().addView(contentView, getBaseLayerLP());

        // The page-level lookup finds the pager because contentView was already added to the base
        // layer above.
        imagesView = (GuideImagesView) findViewById(R.id.guide_images_view);
        imagesView.setImageResources(buildGuideImages());
        initImagesListener();

        registerButton = (AlphaTextView) contentView.findViewById(R.id.guide_register_button);
        registerButton.setOnClickListener(new RegisterClickListener(this));

        loginButton = (AlphaTextView) contentView.findViewById(R.id.guide_login_button);
        loginButton.setOnClickListener(new LoginClickListener(this));
    }

    private void initImagesListener() {
        // The first page is reported here because the pager opens on it; the listener reports
        // later selections.
        Analytics.onPageStart("login_induction_1");
        imagesView.setOnGuidePageChangeListener(new GuidePageListener(this));
    }

    final void onRegisterClicked() {
        Analytics.onPageStart("login_induction_register");
        Analytics.onPageStart("login_induction_reglog");
        Message msg = Message.obtain();
        msg.what = MessageCodes.SHOW_REGISTER_WINDOW;
        // Both button handlers send arg1 as 1 alongside their message code.
        msg.arg1 = 1;
        MessageDispatcher.getInstance().sendMessage(msg);
    }

    final void onLoginClicked() {
        Analytics.onPageStart("login_induction_login");
        Analytics.onPageStart("login_induction_reglog");
        Message msg = Message.obtain();
        msg.what = MessageCodes.SHOW_LOGIN_WINDOW;
        msg.arg1 = 1;
        MessageDispatcher.getInstance().sendMessage(msg);
    }

    private ArrayList<GuideImagesView.GuidePageItem> buildGuideImages() {
        // List order fixes the positions 0 to 3 that GuidePageListener maps to analytics names.
        ArrayList<GuideImagesView.GuidePageItem> list = new ArrayList<GuideImagesView.GuidePageItem>();
        GuideImagesView.GuidePageItem page = new GuideImagesView.GuidePageItem();
        page.imageResId = R.drawable.guide_image_1;
        list.add(page);

        page = new GuideImagesView.GuidePageItem();
        page.imageResId = R.drawable.guide_image_2;
        list.add(page);

        page = new GuideImagesView.GuidePageItem();
        page.imageResId = R.drawable.guide_image_3;
        list.add(page);

        page = new GuideImagesView.GuidePageItem();
        page.imageResId = R.drawable.guide_image_4;
        list.add(page);

        return list;
    }

    @Override
    protected void onWindowStateChange(int flag) {
        super.onWindowStateChange(flag);
    }

    @Override
    public boolean handleBackKey() {
        // Returns true on every press, leaving what back does entirely to the helper.
        exitHelper.onBackPressed();
        return true;
    }
}
