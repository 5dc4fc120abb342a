/*
 * Title bar for the feedback screen, which shows a commit button only while the tab at index 0 is
 * selected.
 */
package com.valbeto.ttclub.account.feedback;

import android.content.Context;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.ui.TitleBar;
import com.valbeto.ttclub.framework.ui.TitleBarActionItem;
import com.valbeto.ttclub.framework.ui.TitleBarListener;
import com.valbeto.ttclub.util.ResourceUtils;

import java.util.ArrayList;

public class FeedbackTitleBar extends TitleBar {

    public FeedbackTitleBar(Context context, TitleBarListener listener) {
        super(context, listener);
    }

    @Override
    public void handleEvent(int type, Object o) {
        switch (type) {
            case 0:
                // For event 0 the object must be a non-null Integer page index, and other event
                // types are ignored.
                int pageIndex = (Integer) o;
                if (pageIndex == 0) {
                    // Page 0 gets type 1, which adds the commit item. Every other page gets type
                    // 2, which clears the items.
                    updateActionItems(1, false);
                } else {
                    updateActionItems(2, false);
                }
                break;
        }
    }

    private void updateActionItems(int type, boolean isMyPage) {
        if (type == 1) {
            ArrayList<TitleBarActionItem> list = new ArrayList<>(1);
            TitleBarActionItem item = new TitleBarActionItem(getContext());
            item.setText(ResourceUtils.getString2(R.string.account_feedback_commit));
            // COMMIT_FEEDBACK is the id that FeedbackContainerPage checks before it submits the
            // form.
            item.setItemId(Constants.ActionCodes.COMMIT_FEEDBACK);
            list.add(item);
            setActionItems(list);
        } else {
            setActionItems(null);
        }
    }
}
