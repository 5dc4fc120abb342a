/*
 * Hosts two tabs under one title bar: the feedback form (FeedbackController) and the feedback
 * record list. The FeedbackTitleBar it creates gets this page as its listener, so the commit
 * action from the bar reaches onTitleBarActionItemClick, which asks the form to submit. When the
 * window is removed, the form's photo thumbnails are dropped.
 */
package com.valbeto.ttclub.account.feedback;

import android.content.Context;
import android.view.View;

import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BaseTabFragment;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.DeviceManager;

public class FeedbackContainerPage extends BaseTabFragment {

    private FeedbackController profilePage;
    private FeedbackRecordView feedbackPage;

    public FeedbackContainerPage(Context context, ActionListener listener) {
        super(context, listener);
        setTabbarInTitlebar(true);
        // The form is added before the record list, which fixes their tab order.
        initPages();
    }

    @Override
    protected View createTitleBar() {
        FeedbackTitleBar feedbackTitleBar = new FeedbackTitleBar(getContext(), this);
        feedbackTitleBar.setLayoutParams(getTitleBarLPForBaseLayer());
        feedbackTitleBar.setId(4096);
        // The title bar is added to the base layer here as well as returned.
        getBaseLayer().addView(feedbackTitleBar);
        return feedbackTitleBar;
    }

    private void initPages() {
        profilePage = new FeedbackController(getContext());
        addTab(profilePage);
        feedbackPage = new FeedbackRecordView(getContext());
        addTab(feedbackPage);
    }

    @Override
    public void onTitleBarActionItemClick(int id) {
        if (Constants.ActionCodes.COMMIT_FEEDBACK == id) {
            // Only the commit code is acted on, and every other action id is ignored.
            profilePage.submitFeedback();
        }
    }

    @Override
    protected void onWindowStateChange(int type) {
        // Window state 4 (removed) drops the feedback tab's photo thumbnails and hides the keyboard;
        // state 5 only hides the keyboard.
        super.onWindowStateChange(type);
        if (type == 4) {
            profilePage.clearCache();
            DeviceManager.getInstance().hideSoftInput();
        } else if (type == 5) {
            DeviceManager.getInstance().hideSoftInput();
        }
    }
}
