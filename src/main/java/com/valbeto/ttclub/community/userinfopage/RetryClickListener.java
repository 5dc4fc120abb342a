/*
 * Reloads the comment page from its first page, back in its loading state, when the loading
 * layout's retry button is pressed.
 */
package com.valbeto.ttclub.community.userinfopage;

import com.valbeto.ttclub.widget.LoadingLayout;

class RetryClickListener implements LoadingLayout.OnBtnClickListener {

        final MyCommentPage page;

        RetryClickListener(MyCommentPage page) {
            this.page = page;
        }

        @Override
        public void OnClick() {
            page.reload();
        }
    }
