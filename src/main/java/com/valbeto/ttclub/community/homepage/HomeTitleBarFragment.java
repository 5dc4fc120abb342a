/*
 * Builds a fixed page: a vertical layout holding a full-width, 100-pixel-high title strip with a
 * back image, attached to the base layer during construction. The steps must run in order, since
 * contentLayout is created first because addTitleBar adds into it, and the finished layout is
 * added to the base layer last.
 */
package com.valbeto.ttclub.community.homepage;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.util.ResourceUtils;

/**
 * Page whose content is built in the constructor and added straight to the base layer, so
 * createContentView returns null.
 */
public class HomeTitleBarFragment extends BasePage {

    private LinearLayout contentLayout;

    public HomeTitleBarFragment(Context ctx, ActionListener listener) {
        super(ctx, listener);

        buildContent();
    }

    /**
     * The constructor ignores the returned layout; it is already attached to the base layer by the
     * time this returns.
     */
    private View buildContent() {
        createContentLayout();
        addTitleBar();
        setupExtras();

        getBaseLayer().addView(contentLayout, getContentLPForBaseLayer());

        return contentLayout;
    }

    @Override
    protected View createContentView() {
        return null;
    }

    private void createContentLayout() {
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
    }

    private void setupExtras() {

    }

    /**
     * The strip takes the title background colour and holds the back image with 5 pixels of
     * padding on each side; it is left-aligned, matches the parent's width and has a fixed height
     * of 100 pixels.
     */
    private void addTitleBar() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(ResourceUtils.getColor2(R.color.title_bg_color));

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.title_back);
        imageView.setPadding(5, 5, 5, 5);
        layout.addView(imageView);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);
        params.gravity = Gravity.LEFT;
        contentLayout.addView(layout, params);
    }


}
