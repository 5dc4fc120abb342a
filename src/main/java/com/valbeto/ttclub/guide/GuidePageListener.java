/*
 * Reports an analytics page start for each page the login guide's image pager selects. Positions 0
 * to 3 map onto four fixed page names, and any other position reports nothing.
 */
package com.valbeto.ttclub.guide;

import com.valbeto.ttclub.stat.Analytics;

class GuidePageListener implements GuideImagesView.PageChangeListener {

    final LoginGuideWindow guide;

    GuidePageListener(LoginGuideWindow guide) {
        this.guide = guide;
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            Analytics.onPageStart("login_induction_1");
        } else if (position == 1) {
            Analytics.onPageStart("login_induction_2");
        } else if (position == 2) {
            Analytics.onPageStart("login_induction_3");
        } else if (position == 3) {
            Analytics.onPageStart("login_induction_4");
        }
    }

}
