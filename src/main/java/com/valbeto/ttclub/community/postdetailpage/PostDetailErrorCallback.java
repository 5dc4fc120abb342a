/*
 * Handles post-notice results on the detail page. A target URL opens a web page, titled with the
 * must-read string, through the message dispatcher. Any code shows a generic data-error toast.
 */
package com.valbeto.ttclub.community.postdetailpage;

import android.os.Message;
import android.widget.Toast;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.community.post.PostNotice;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.web.WebPageParams;

class PostDetailErrorCallback implements PostNotice.Callback {

    final CircleHelperPostPage page;

    PostDetailErrorCallback(CircleHelperPostPage circleHelperPostPage)
    {
        page = circleHelperPostPage;
    }

    @Override
    public void onTargetUrl(String mURL) {
        // Message.obtain takes a pooled message; the web page params travel in obj under
        // OPEN_WEB_PAGE.
        Message message = Message.obtain();
        WebPageParams webPageParams = new WebPageParams();
        webPageParams.title = ResourceUtils.getString2(R.string.community_post_have_to_read);
        webPageParams.url = mURL;
        message.what = MessageCodes.OPEN_WEB_PAGE;
        message.obj = webPageParams;
        MessageDispatcher.getInstance().sendMessage(message);
    }

    @Override
    public void onCode(int code) {
        // The code value is not inspected, so every code gets the same toast.
        ToastUtils.showToast(page.getContext(), ResourceUtils.getString2(R.string.homepage_data_error), Toast.LENGTH_SHORT);
    }
}
