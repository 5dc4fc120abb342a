/*
 * Opens a test result in a web page. It builds WebPageParams with the my-test-result string as
 * title and a URL carrying the test article id and result score as query parameters. It posts
 * these as OPEN_WEB_PAGE through MessageDispatcher, then logs the result-click event.
 */
package com.valbeto.ttclub.account.profile.adapter;

import android.os.Message;
import android.view.View;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.account.TestResultInfo;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.web.WebPageParams;

class TestResultSeeClickListener implements View.OnClickListener {

    final TestResultAdapter adapter;
    final TestResultInfo info;

    TestResultSeeClickListener(TestResultAdapter adapter, TestResultInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        Message message = Message.obtain();
        WebPageParams params = new WebPageParams();
        params.title = ResourceUtils.getString2(R.string.account_my_test_result);
        // Both values are concatenated as given, so a null id or score appears as the text null.
        params.url = "http://api.testclub.example/h5.php?a=articleDetail&id=" + info.getTestArticleId() + "&iScore=" + info.getTestResultScore();
        message.obj = params;
        message.what = MessageCodes.OPEN_WEB_PAGE;
        MessageDispatcher.getInstance().sendMessage(message);
        adapter.reportResultClick(info);
    }
}
