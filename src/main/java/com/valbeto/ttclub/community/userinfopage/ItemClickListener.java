/*
 * Forwards a tap on a row of the comment list to the page, looking the comment up by the clicked
 * position in the page's own list.
 */
package com.valbeto.ttclub.community.userinfopage;

import android.view.View;
import android.widget.AdapterView;

import com.valbeto.ttclub.bean.community.MyCommentBean;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final MyCommentPage page;

    ItemClickListener(MyCommentPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        // Does nothing while the page holds no comments.
        if (!page.comments.isEmpty()) {
            page.handleItemClick(page.comments.get(index));
        }
    }
}
