/*
 * Passes any click on the view it is attached to on to the Q&A detail content view's own click
 * handling.
 */
package com.valbeto.ttclub.community.postdetailpage;

import android.view.View;

class QaContentClickListener implements View.OnClickListener{

    final CommunityQaDetailContentView contentView;

    QaContentClickListener(CommunityQaDetailContentView contentView) {
        this.contentView = contentView;
    }

    @Override
    public void onClick(View v) {
        contentView.handleClick();
    }
}
