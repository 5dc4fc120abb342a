/*
 * Builds the page view for a tab position of the community user page. Position 0 gives an
 * information view filled from the info last passed to setUserInfo, so setUserInfo needs to come
 * before createPage(0); positions 1 and 2 give trends views that start loading at once. Any other
 * position gets an information view with no data set.
 */
package com.valbeto.ttclub.community.userinfopage.container;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.valbeto.ttclub.bean.community.CommunityUserInfo;

public class CommunityUserPageFactory {

    private Context context;
    private CommunityUserInfo userInfo;
    private int pageType;

    public CommunityUserPageFactory(Context context, int pageType) {
        this.context = context;
        this.pageType = pageType;
    }

    public void setUserInfo(CommunityUserInfo info) {
        userInfo = info;
    }

    public View createPage(int position) {
        switch (position) {
            case 0:
                CommunityUserInformationView userInformationView = new CommunityUserInformationView(context);
                userInformationView.setCommunityUserInfo(userInfo);
                return userInformationView;
            case 1:
            case 2:
                // trends pages
                CommunityUserTrendsView communityUserTrendsView = new CommunityUserTrendsView(context);
                // The position becomes the trends view's request type, while the constructor's
                // pageType selects which TrendsLoader is built.
                communityUserTrendsView.setup(position, pageType);
                return communityUserTrendsView;
            default:
                break;
        }
        return new CommunityUserInformationView(context);
    }


}
