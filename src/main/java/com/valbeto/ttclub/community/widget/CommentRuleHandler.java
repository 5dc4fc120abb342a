/*
 * Receives the result of the rule request that CommentRulePanel sends through PostNotice. An error
 * code goes back to the panel to handle. A target URL stores the rule-tip preference, posts an
 * OPEN_WEB_PAGE message that carries the URL and a fixed title, and then hides the panel.
 */
package com.valbeto.ttclub.community.widget;

import android.os.Message;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.community.post.PostNotice;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.util.PrefsUtils;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.web.WebPageParams;

class CommentRuleHandler implements PostNotice.Callback {

    final CommentRulePanel panel;

    CommentRuleHandler(CommentRulePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onCode(int code) {
        panel.onRuleError(code);
    }

    @Override
    public void onTargetUrl(String url) {
        // Writes the same value, 2, to the same preference key that the panel's onKnownClicked
        // writes, so both paths leave the same stored state.
        PrefsUtils.putInt2("mIsFirstShowRuleTip", 2);
        Message msg = Message.obtain();
        WebPageParams params = new WebPageParams();
        params.title = ResourceUtils.getString2(R.string.community_post_have_to_read);
        params.url = url;
        msg.what = Constants.MessageCodes.OPEN_WEB_PAGE;
        msg.obj = params;
        MessageDispatcher.getInstance().sendMessage(msg);
        // hidePanel runs right after sendMessage returns, not after the page opens; whoever
        // handles OPEN_WEB_PAGE opens the page.
        panel.hidePanel();
    }
}
