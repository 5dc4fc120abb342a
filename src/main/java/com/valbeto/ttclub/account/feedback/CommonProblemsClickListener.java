/*
 * Click listener for the common-problems entry of the feedback view; it only forwards the tap to
 * FeedbackController.openHelpCenter.
 */
package com.valbeto.ttclub.account.feedback;

import android.view.View;

/**
 * 常见问题点击事件监听
 */
class CommonProblemsClickListener implements View.OnClickListener {
    final FeedbackController controller;

    CommonProblemsClickListener(FeedbackController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.openHelpCenter();
    }
}
