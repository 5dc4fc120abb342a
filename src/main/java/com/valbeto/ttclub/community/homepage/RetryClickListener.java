/*
 * Button handler for the loading layout's error and empty states; a tap restarts the full load
 * through loadData.
 */
package com.valbeto.ttclub.community.homepage;

import com.valbeto.ttclub.widget.LoadingLayout;

class RetryClickListener implements LoadingLayout.OnBtnClickListener {
    final HomepageFragment owner;

    RetryClickListener(HomepageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void OnClick() {
        owner.loadData();
    }
}
