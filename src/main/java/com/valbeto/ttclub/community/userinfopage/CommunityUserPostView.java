package com.valbeto.ttclub.community.userinfopage;

import android.content.Context;

import com.valbeto.ttclub.bean.community.CommunityPostBean;
import com.valbeto.ttclub.community.circledetailpage.CommunityCardView;

/**
 * A row of a user's posts: the circle list's post card.
 */
public class CommunityUserPostView extends CommunityCardView {

    public CommunityUserPostView(Context context) {
        super(context);
    }

    public void setUserPostView(CommunityPostBean post) {
        setCommunityCardView(post);
    }
}
