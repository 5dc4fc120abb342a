/*
 * Adapts a list of Q&A beans to single-line rows showing each post title, with a ripple applied to
 * each newly inflated row. Rows are reused through a holder kept as the view tag, and a null list
 * yields no rows. The hosting view handles clicks itself using its own reference to the same list.
 */
package com.valbeto.ttclub.community.userinfopage.container;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.community.QaBean;
import com.valbeto.ttclub.util.RippleUtils;

import java.util.List;

public class QaListAdapter extends BaseAdapter {

    private Context context;
    private List<QaBean> qaBeans;

    public QaListAdapter(Context context, List<QaBean> beans) {
        this.context = context;
        this.qaBeans = beans;
    }

    @Override
    public int getCount() {
        return qaBeans == null ? 0 : qaBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return qaBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QaViewHolder holder;
        View view;

        if (convertView == null) {
            View tempView = View.inflate(context, R.layout.community_user_info_qa_item, null);
            // The view returned by applyRipple is what the list receives and later recycles, so
            // the tag goes on it, while the title is looked up inside the inflated tempView.
            view = RippleUtils.applyRipple(tempView);

            holder = new QaViewHolder();
            holder.titleView = (TextView)tempView.findViewById(R.id.community_user_info_qa_title);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (QaViewHolder) view.getTag();
        }

        bindView(holder, position);

        return view;
    }

    private void bindView(QaViewHolder holder, int position) {
        QaBean bean = qaBeans.get(position);
        // Only the post title is shown; the post id used for navigation stays in the bean.
        holder.titleView.setText(bean.getPostTitle());
    }

    /**
     * Kept as the outer row's tag so recycling returns the title view directly.
     */
    public class QaViewHolder {
        TextView titleView;
    }
}
