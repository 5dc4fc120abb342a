/*
 * Lists recommended articles as a vertical column of title rows and passes the tapped row's info
 * to a listener. setupRecommendView replaces all rows on each call and stores each row's info as
 * its tag, which onClick reads back.
 */
package com.valbeto.ttclub.homepage.feeddetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbeto.ttclub.bean.homepage.ArticleRecommendInfo;
import com.valbeto.ttclub.bean.homepage.ArticleRecommends;

/**
 * The articles recommended under an article; a row opens that article.
 */
public class HomepageRecommendsLayout extends LinearLayout implements View.OnClickListener {

    public interface RecommendLayoutListener {
        void onRecommendClick(ArticleRecommendInfo info);
    }

    private RecommendLayoutListener listener;

    public HomepageRecommendsLayout(Context context) {
        this(context, null);
    }

    public HomepageRecommendsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setRecommendListener(RecommendLayoutListener listener) {
        this.listener = listener;
    }

    public void setupRecommendView(ArticleRecommends recommends) {
        removeAllViews();
        // Old rows are already removed at this point, so a null result or null data leaves the
        // layout empty.
        if (recommends == null || recommends.getData() == null) {
            return;
        }
        for (ArticleRecommendInfo info : recommends.getData()) {
            TextView view = new TextView(getContext());
            view.setText(info.getTitle());
            view.setTag(info);
            view.setOnClickListener(this);
            addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Only rows built in setupRecommendView have this click listener, and each got its
            // info as its tag there.
            listener.onRecommendClick((ArticleRecommendInfo) v.getTag());
        }
    }
}
