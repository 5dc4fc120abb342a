/*
 * Builds a circle row in code, fills it from a CommunityCircleBean and decides on each tap whether
 * to open the circle or show a toast. handleClick reads the bound bean and the signed-in user's
 * sex from AccountManager. An optional CircleItemClickListener is told of every tap on a bound
 * row, before the entry check.
 */
package com.valbeto.ttclub.community.allcircle;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.bean.community.CommunityCircleBean;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.util.ToastUtils;

/**
 * One circle row: icon, name and theme. A tap opens the circle unless its entry limit bars the
 * user, with the same rules as the homepage's top circles.
 */
public class CircleItemView extends LinearLayout {

    private SimpleDraweeView iconView;
    private TextView nameText;
    private TextView themeText;
    /**
     * Null until setCircleView runs; handleClick does nothing while it is null.
     */
    private CommunityCircleBean circle;
    private CircleItemClickListener clickListener;

    public CircleItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(ResourceUtils.getColor2(R.color.white));
        int space = ResourceUtils.getDimensionPixel(R.dimen.space_10);
        setPadding(space, space, space, space);

        iconView = new SimpleDraweeView(getContext());
        int size = ResourceUtils.getDimensionPixel(R.dimen.space_40);
        addView(iconView, new LayoutParams(size, size));

        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(VERTICAL);
        texts.setPadding(space, 0, 0, 0);
        nameText = new TextView(getContext());
        nameText.setTextColor(ResourceUtils.getColor2(R.color.black));
        nameText.setTextSize(15);
        texts.addView(nameText);
        themeText = new TextView(getContext());
        themeText.setTextColor(ResourceUtils.getColor2(R.color.llgray));
        themeText.setTextSize(12);
        themeText.setSingleLine(true);
        texts.addView(themeText);
        // Zero width with weight 1 lets the text column take all the width left of the icon.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        // Written fully qualified because inside this class the simple name would mean the nested
        // interface below; the listener object is given this view.
        setOnClickListener(new com.valbeto.ttclub.community.allcircle.CircleItemClickListener(this));
    }

    public void setCircleView(CommunityCircleBean circle) {
        this.circle = circle;
        nameText.setText(circle.getCircleName());
        themeText.setText(circle.getTheme());
        if (StringUtils.isNotEmpty(circle.getIconUrl())) {
            iconView.setImageURI(Uri.parse(circle.getIconUrl()));
        } else {
            // A circle without an icon URL shows the bundled default drawable through a res: URI.
            iconView.setImageURI(Uri.parse("res:///" + R.drawable.community_default_icon));
        }
    }

    public void setOnCircleItemClickListener(CircleItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Limit 3 bars everyone; limit 1 or 2 bars that sex; anything else opens the circle with its
     * id in arg1 and its type in arg2.
     */
    void handleClick() {
        if (circle == null) {
            return;
        }
        if (clickListener != null) {
            // Called for every tap on a bound row, including taps the limit then bars.
            clickListener.onCircleItemClick();
        }
        int limit = circle.getLimitEnterSex();
        int sex = AccountManager.getInstance().getUserSex();
        // For example, limit 2 with user sex 2 shows the woman toast, limit 1 with sex 2 opens the
        // circle, and limit 0 never bars.
        if (limit == 3) {
            ToastUtils.showToast(getContext(), ResourceUtils.getString2(R.string.community_limit_anyone_enter), Toast.LENGTH_SHORT);
        } else if (limit != 0 && limit == sex) {
            // The text follows the user's sex: 1 picks the man text and any other value the woman
            // text.
            ToastUtils.showToast(getContext(), ResourceUtils.getString2(sex == 1
                    ? R.string.community_limit_man_enter : R.string.community_limit_woman_enter), Toast.LENGTH_SHORT);
        } else {
            Message message = Message.obtain();
            message.what = MessageCodes.OPEN_CIRCLE_DETAIL;
            message.arg1 = circle.getCircleId();
            message.arg2 = circle.getCircleType();
            MessageDispatcher.getInstance().sendMessage(message);
        }
    }

    public interface CircleItemClickListener {
        void onCircleItemClick();
    }
}
