/*
 * Row holder for the official-messages entry: it inflates its layout and shows the latest message
 * text, with emoji, and a relative creation time. Separately, it shows or hides an unread badge
 * based on an official message count supplied by the caller.
 */
package com.valbeto.ttclub.account.message.items;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.account.MessageDialogs;
import com.valbeto.ttclub.bean.account.MessageUnreadCountBean;
import com.valbeto.ttclub.emoji.EmojiUtil;
import com.valbeto.ttclub.util.DateUtils;
import com.valbeto.ttclub.util.StringUtils;

/**
 * Extends the raw BaseViewHolder, so onBind receives Object and casts it to MessageDialogs.
 */
public class OfficialMessageViewHolder extends BaseViewHolder {
    private TextView contentView;
    private TextView countView;
    private TextView timeView;

    public OfficialMessageViewHolder(Context context) {
        super(context);
    }

    /**
     * Called from the BaseViewHolder constructor; the three text view fields have no initializers
     * that would overwrite the values set here.
     */
    @Override
    public View createView() {
        View v = View.inflate(context, R.layout.account_message_official_news, null);

        contentView = (TextView) v.findViewById(R.id.last_content);
        countView = (TextView) v.findViewById(R.id.same_msg);
        timeView = (TextView) v.findViewById(R.id.last_post_time);

        return v;
    }

    @Override
    public void onBind(Object info) {
        bindDialog((MessageDialogs) info);
    }

    /**
     * A null data leaves the badge as it was; a count of zero hides it.
     */
    public void setUnreadCount(MessageUnreadCountBean.Data data) {
        if (data != null) {
            int num = data.officialMsgCount;
            if (num != 0) {
                countView.setVisibility(View.VISIBLE);
                countView.setText(String.valueOf(num));
            } else {
                countView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Empty content leaves the previous text in place; otherwise the literal "/n" is stripped
     * before emoji rendering.
     */
    public void bindDialog(MessageDialogs dialog) {
        if (!StringUtils.isEmpty(dialog.getContent()))
            EmojiUtil.setEmojiText(context, contentView, dialog.getContent().replace("/n", ""));
        timeView.setText(DateUtils.toRelativeTime(dialog.getCreatetime()));
    }
}
