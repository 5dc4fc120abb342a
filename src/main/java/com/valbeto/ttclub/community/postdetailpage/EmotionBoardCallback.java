/*
 * Routes a click on the emotion keyboard's post button to the page's onReplyClick.
 */
package com.valbeto.ttclub.community.postdetailpage;

import com.valbeto.ttclub.emoji.EmotionKeyBoard;

class EmotionBoardCallback implements EmotionKeyBoard.EmotionPostCallback {
    final PostDetailPage2 page;

    EmotionBoardCallback(PostDetailPage2 page) {
        this.page = page;
    }

    @Override
    public void onPostClick() {
        page.onReplyClick();
    }
}
