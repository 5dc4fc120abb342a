package com.valbeto.ttclub.community.postdetailpage;

import android.content.Context;
import android.os.Message;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.community.CommunityPostBean;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.MessageDispatcher;

/**
 * The question row of a Q&A post: the question as title, the asker, the details. Tapping the
 * asker opens the asker's page.
 */
public class CommunityQaDetailContentView extends CommunityPostDetailContentView {

    public CommunityQaDetailContentView(Context context) {
        super(context);
        titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_question_edit_icon, 0, 0, 0);
        authorText.setOnClickListener(new QaContentClickListener(this));
    }

    public void setQaDetailContentView(CommunityPostBean post) {
        setPostDetailContentView(post, 2);
    }

    void handleClick() {
        onContentClick();
    }
}
