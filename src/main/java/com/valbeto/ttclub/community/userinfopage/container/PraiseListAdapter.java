/*
 * Adapts a list of praise beans to rows that each show a circle name and a highlighted praise
 * count. getView inflates a row once and stores a holder with its title view as the tag, so
 * recycled rows skip the lookup; bindView then fills the holder for the position. A null list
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
import com.valbeto.ttclub.bean.community.PraiseBean;

import java.util.List;

public class PraiseListAdapter extends BaseAdapter {

    private Context context;
    private List<PraiseBean> praises;

    public PraiseListAdapter(Context context, List<PraiseBean> beans) {
        this.context = context;
        praises = beans;
    }

    @Override
    public int getCount() {
        return praises == null ? 0 : praises.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions come from the list view and stay below getCount, so this is not reached for a
        // null list.
        return praises.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PraiseViewHolder holder;
        View view;

        if (convertView == null) {
            view = View.inflate(context, R.layout.community_user_info_praise_item, null);
            holder = new PraiseViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.community_user_info_praise_title);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (PraiseViewHolder) view.getTag();
        }

        bindView(holder, position);

        return view;
    }

    private void bindView(PraiseViewHolder holder, int position) {
        PraiseBean bean = praises.get(position);

        // Builds HTML such as "Tech | <font color='#fc1255'>12</font>赞" for a circle named Tech
        // with 12 praises, so that Html.fromHtml colors only the count.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(bean.getCircleName())
                .append(" | ")
                .append("<font color='#fc1255'>")
                .append(bean.getPraiseCount())
                .append("</font>")
                .append("赞");

        String string = String.valueOf(stringBuffer);
        holder.titleView.setText(Html.fromHtml(string));
    }

    /**
     * Stored as the row's tag so a recycled convertView gives back its title view without another
     * findViewById.
     */
    public class PraiseViewHolder {
        TextView titleView;
    }
}
