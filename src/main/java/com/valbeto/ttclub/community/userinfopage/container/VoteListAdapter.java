/*
 * Adapts a list of vote beans to rows reading as the vote title, a grey "选择了" label and the chosen
 * option. Rows are inflated once and reused through a holder kept as the view tag, and a null list
 * counts as zero rows.
 */
package com.valbeto.ttclub.community.userinfopage.container;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.community.VoteBean;

import java.util.List;

public class VoteListAdapter extends BaseAdapter {

    private Context context;
    private List<VoteBean> votes;

    public VoteListAdapter(Context context, List<VoteBean> beans) {
        this.context = context;
        votes = beans;
    }

    @Override
    public int getCount() {
        return votes == null ? 0 : votes.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions come from the list view and stay below getCount.
        return votes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VoteViewHolder holder;
        View view;

        if (convertView == null) {
            view = View.inflate(context, R.layout.community_user_info_vote_item, null);
            holder = new VoteViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.community_user_info_vote_title);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (VoteViewHolder) view.getTag();
        }

        bindView(holder, position);

        return view;
    }

    private void bindView(VoteViewHolder holder, int position) {
        VoteBean bean = votes.get(position);
        StringBuffer stringBuffer = new StringBuffer();
        // For title "Best phone" and option "A" this yields "Best phone<font
        // color='#595959'>选择了</font>A", which Html.fromHtml renders with only the middle label
        // greyed; no spaces are inserted between the parts.
        stringBuffer.append(bean.getVoteTitle())
                .append("<font color='#595959'>选择了</font>")
                .append(bean.getVoteOption());

        String string = String.valueOf(stringBuffer);
        holder.titleView.setText(Html.fromHtml(string));
    }

    /**
     * Stored as the row's tag so a recycled convertView gives back its title view without another
     * findViewById.
     */
    public class VoteViewHolder {
        TextView titleView;
    }
}
