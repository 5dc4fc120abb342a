/*
 * A centered reminder panel with a dim value of 0.8, whose layout depends on the type passed in:
 * type 1 and type 2 inflate two different layouts. In either layout, tapping the bottom image
 * hides the panel through ReminderDismissListener.
 */
package com.valbeto.ttclub.community.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.widget.BasePanel;

public class ReminderPanel extends BasePanel {

    private int type;
    private LinearLayout contentLayout;
    private ImageView bottomImage;
    /**
     * type is assigned before initPanel runs, and onCreateContentView reads it to pick the layout,
     * so it must be set before the content view is created.
     */
    public ReminderPanel(Context context,int type) {
        super(context,false);
        this.type = type;
        setDimValue(0.8f);
        initPanel();
    }

    @Override
    protected View onCreateContentView() {
        // Both layouts are looked up for a view with id iv_buttom, which then receives the dismiss
        // listener.
        if (type == 1){
            contentLayout = (LinearLayout) View.inflate(mContext, R.layout.circle_man_remid, null);
            bottomImage = (ImageView) contentLayout.findViewById(R.id.iv_buttom);
        }else if (type == 2){
            contentLayout = (LinearLayout)View.inflate(mContext, R.layout.circle_woman_remid,null);
            bottomImage = (ImageView) contentLayout.findViewById(R.id.iv_buttom);
        }
        bottomImage.setOnClickListener(new ReminderDismissListener(this));
        return contentLayout;
    }

    @Override
    protected FrameLayout.LayoutParams getLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Full width, wrapped height, and centered within the frame, unlike the top-anchored rule
        // panel.
        params.gravity = Gravity.CENTER;
        return params;
    }
}
