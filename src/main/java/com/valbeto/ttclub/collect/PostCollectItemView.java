/*
 * Row view for a collected post, laid out horizontally as a checkbox (hidden unless in select
 * mode) followed by the post title. bind stores the item, so CheckBoxClickListener writes the
 * user's choice back to whichever item the recycled row is showing now.
 */
package com.valbeto.ttclub.collect;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.collect.CollectPostBean;
import com.valbeto.ttclub.util.ResourceUtils;

class PostCollectItemView extends CollectItemView {

    CheckBox checkBox;
    private TextView titleView;
    /**
     * The item bound right now; it is package-private so CheckBoxClickListener can update its
     * checked flag.
     */
    CollectManager.CollectItem item;

    public PostCollectItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        initCheckBox();
        initTitleView();
    }

    private void initCheckBox() {
        checkBox    = new CheckBox(getContext());
        // Hidden at creation, and bind sets its visibility from the select mode each time.
        checkBox.setVisibility(GONE);
        checkBox.setButtonDrawable(ResourceUtils.getDrawable2(R.drawable.checkbox_green));
        checkBox.setOnClickListener(new CheckBoxClickListener(this));

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = getResources()
                .getDimensionPixelSize(R.dimen.space_10);
        addView(checkBox, params);
    }

    private void initTitleView() {
        Resources resources = getResources();
        titleView   = new TextView(getContext());
        // getDimensionPixelSize already returns pixels, so the size is set in PX units to avoid
        // scaling it twice.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.space_14));
        titleView.setTextColor(resources.getColor(R.color.black));

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity      = Gravity.CENTER_VERTICAL;
        params.leftMargin   = getResources()
                .getDimensionPixelSize(R.dimen.space_16);
        // The left, top and bottom margins all use space_16, and there is no right margin.
        params.topMargin    = params.bottomMargin = getResources()
                .getDimensionPixelSize(R.dimen.space_16);
        addView(titleView, params);
    }

    @Override
    public void bind(CollectManager.CollectItem item, boolean selectMode) {
        this.item   = item;
        // setChecked does not fire the OnClickListener, so rebinding never writes back to the
        // item.
        checkBox.setChecked(item.checked);
        if (selectMode) {
            checkBox.setVisibility(VISIBLE);
        } else {
            checkBox.setVisibility(GONE);
        }

        // The cast needs every item in this adapter to carry a PostInfo bean.
        CollectPostBean.PostInfo postInfo = (CollectPostBean.PostInfo) item.bean;
        titleView.setText(postInfo.getTitle());
    }
}
