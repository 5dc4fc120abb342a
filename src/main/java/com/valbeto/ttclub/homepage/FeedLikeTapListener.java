/*
 * Toggles the bound entry's like state through ArticleStore, keyed by its attr value, reports the
 * result and the extra entry to the adapter's onLikeToggled, then changes the row's count TextView
 * by one.
 */
package com.valbeto.ttclub.homepage;

import android.view.View;
import android.widget.TextView;

import com.valbeto.ttclub.bean.homepage.FeedInfo;
import com.valbeto.ttclub.store.ArticleStore;
import com.valbeto.ttclub.util.StringUtils;

/**
 * 点赞
 */
class FeedLikeTapListener implements View.OnClickListener {

    final FeedListAdapter owner;
    final FeedInfo info;
    final FeedInfo extraInfo;
    final TextView countView;

    FeedLikeTapListener(FeedListAdapter owner, FeedInfo info,
            FeedInfo extraInfo, TextView countView) {
        this.owner = owner;
        this.info = info;
        this.extraInfo = extraInfo;
        this.countView = countView;
    }

    @Override
    public void onClick(View view) {
        boolean isLiked = ArticleStore.toggleLike(owner.context, info.getAttrValue());
        owner.onLikeToggled(isLiked, extraInfo);
        int count = StringUtils.toInt(countView.getText().toString());
        // A true result lowers the shown number and clears selection, false raises it and selects;
        // e.g. "12" becomes "11" or "13".
        if (isLiked) {
            countView.setText("" + (count - 1));
            countView.setSelected(!isLiked);
        } else {
            countView.setText("" + (count + 1));
            countView.setSelected(!isLiked);
        }
    }
}
