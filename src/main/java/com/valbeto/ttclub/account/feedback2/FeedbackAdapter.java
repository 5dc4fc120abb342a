/*
 * Feeds a ListView with feedback entries in three row styles: the first row uses the question
 * layout, rows whose uuid is "0" use the left layout, and all other rows use the right layout.
 * getView inflates the layout once per recycled view and keeps a ViewHolder in the view's tag. It
 * then fills each row with the entry's content, rendered through EmojiUtil, and its createTime.
 */
package com.valbeto.ttclub.account.feedback2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.account.FeedbackBean;
import com.valbeto.ttclub.emoji.EmojiUtil;
import com.valbeto.ttclub.util.StringUtils;

import java.util.List;

public class FeedbackAdapter extends BaseAdapter {
    private Context context;
    private List<FeedbackBean.FeedbackInfo> feedbackList;

    public FeedbackAdapter(Context context, List<FeedbackBean.FeedbackInfo> feedbackList) {
        this.context = context;
        this.feedbackList = feedbackList;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the ListView shows no rows instead of failing.
        return feedbackList == null ? 0 : feedbackList.size();
    }

    @Override
    public Object getItem(int position) {
        return feedbackList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0, 1, 2) so ListView
        // keeps a separate recycle pool per layout and never hands getView a view of the wrong
        // layout.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 always gets the question layout whatever its uuid; for example, position 3
        // with uuid "0" gives type 1 and position 3 with uuid "5" gives type 2.
        if (position == 0) {
            return 0;
        } else if ("0".equals(feedbackList.get(position).uuid)) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        switch (getItemViewType(position)) {
            case 0:
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.feedback_question_item, null);
                    viewHolder = new ViewHolder();
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                break;
            case 1:
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.feedback_left_item, null);
                    viewHolder = new ViewHolder();
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                break;
            case 2:
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.feedback_right_item, null);
                    viewHolder = new ViewHolder();
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                break;
        }
        // Views are looked up again on every call, recycled ones included, so all three layouts
        // must contain both of these ids.
        viewHolder.contentView = (TextView) convertView.findViewById(R.id.feedback_question_content);
        viewHolder.timeView = (TextView) convertView.findViewById(R.id.feedback_question_time);
        // Content that StringUtils.isEmpty rejects is skipped; otherwise the literal two-character
        // sequence "/n" is stripped before rendering, so "hi/nthere" shows as "hithere".
        if (!StringUtils.isEmpty(feedbackList.get(position).content)) {
            EmojiUtil.setEmojiText(context, viewHolder.contentView, feedbackList.get(position).content.replace("/n", ""));
        }
        viewHolder.timeView.setText(feedbackList.get(position).createTime);
        return convertView;
    }

    /**
     * Holds the row's text views; one instance is attached as the tag of each inflated row.
     */
    public class ViewHolder {
        TextView contentView;
        TextView timeView;
    }
}
