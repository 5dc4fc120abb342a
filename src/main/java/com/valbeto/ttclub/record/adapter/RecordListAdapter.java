/*
 * Shows one list row per recorded day, with the row layout chosen by the day's category.
 * Categories 3 and 4 show the no-record layouts including the today part. Category 5 shows the
 * no-record layout without the today part. Every other category shows the edit layout, filled with
 * a heat icon, a status icon from the peep rules, a time-range label and a content line built from
 * the level rules. Views are recycled through a ViewHolder stored as the row's tag, and the holder
 * field refers to the row being bound.
 */
package com.valbeto.ttclub.record.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.bean.record.RecordDataDay;
import com.valbeto.ttclub.record.RecordStore;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;

import java.util.List;

public class RecordListAdapter extends BaseAdapter {
    private Context context;
    private List<RecordDataDay> days;
    private RecordStore recordHelper;
    /**
     * Indexed by category minus one, so only categories 1 and 2 have a prefix string.
     */
    private int[] dayItemNoLayout = {R.string.record_state_papa, R.string.record_state_myself};
    /**
     * Holder of the row currently being bound. getView sets it before bindDay runs, and the helper
     * methods read it.
     */
    private ViewHolder holder;

    public RecordListAdapter(Context context, List<RecordDataDay> days) {
        this.context = context;
        this.days = days;
        recordHelper = RecordStore.getInstance();
        // Both rule sets are loaded once here because bindDay looks up peep and level rules for
        // each row.
        recordHelper.loadPeepRules();
        recordHelper.loadLevelRules();
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private void bindDay(int position) {
        RecordDataDay day = days.get(position);
        int dayType = StringUtils.toInt(day.getCategory());
        if (dayType == 3 || dayType == 4) {
            setVisibilities(View.VISIBLE);
            holder.noTodayLayout.setVisibility(View.VISIBLE);
        } else if (dayType == 5) {
            holder.noTodayLayout.setVisibility(View.GONE);
            setVisibilities(View.VISIBLE);
        } else {
            setVisibilities(View.GONE);
            // a reused row keeps nothing of the day it showed before
            holder.noTodayLayout.setVisibility(View.GONE);
            holder.heatIcon.setImageDrawable(null);
            holder.statusIcon.setImageDrawable(null);
            holder.datetimeText.setText("");
            holder.contentText.setText("");
            // The value is compared as text: "304" shows the normal heat icon, "301" the selected
            // one, and any other value leaves the icon empty.
            if ("304".equals("" + day.getOrgasm())) {
                holder.heatIcon.setImageResource(R.drawable.record_window_list_items_heat_normal);
            } else if ("301".equals("" + day.getOrgasm())) {
                holder.heatIcon.setImageResource(R.drawable.record_window_list_items_heat_selected);
            }
            if (!StringUtils.isEmpty(day.getFeel())) {
                // The feel value is looked up among the peep rules, and that rule's code is used
                // as an image resource.
                holder.statusIcon.setImageResource(recordHelper.getPeepRule(day.getFeel()).getCode());
            }
            // A non-empty create time decides whether the label is shown. The text itself comes
            // from getPapaTimeRange.
            if (!StringUtils.isEmpty(day.getCreatetime())) {
                holder.datetimeText.setText(timeRangeText(day.getPapaTimeRange()));
            }
            if (!StringUtils.isEmpty(day.getTime())) {
                String todayStash = recordHelper.getLevelRule(day.getTime()).getKey();
                // Category 1 is prefixed with record_state_papa and category 2 with
                // record_state_myself, followed by a space and the level rule's key.
                holder.contentText.setText(context.getString(dayItemNoLayout[dayType - 1]) + " " + todayStash);
            }
        }
    }

    /**
     * Range codes "1" to "3" map to their own strings. Any other code falls back to the first
     * range's text.
     */
    private String timeRangeText(String type) {
        String dateText;
        switch (type) {
            case "1":
                dateText = ResourceUtils.getString2(R.string.record_msg_time_ange1);
                break;
            case "2":
                dateText = ResourceUtils.getString2(R.string.record_msg_time_ange2);
                break;
            case "3":
                dateText = ResourceUtils.getString2(R.string.record_msg_time_ange3);
                break;
            default:
                dateText = ResourceUtils.getString2(R.string.record_msg_time_ange1);
                break;
        }
        return dateText;
    }

    /**
     * The edit layout and the no-record layout are always opposite. GONE hides the no-record
     * layout and shows the edit layout, and VISIBLE does the reverse.
     */
    private void setVisibilities(int visibility) {
        if (visibility == View.GONE) {
            holder.editLayout.setVisibility(View.VISIBLE);
        } else {
            holder.editLayout.setVisibility(View.GONE);
        }
        holder.noLayout.setVisibility(visibility);
    }

    private View createView() {
        View view = View.inflate(context, R.layout.record_list_items, null);
        holder.editLayout = (LinearLayout) view.findViewById(R.id.edit_layout);
        holder.noLayout = (LinearLayout) view.findViewById(R.id.no_layout);
        holder.noTodayLayout = (LinearLayout) view.findViewById(R.id.no_today_layout);
        holder.heatIcon = (ImageView) view.findViewById(R.id.iv_heat);
        holder.statusIcon = (ImageView) view.findViewById(R.id.iv_status);
        holder.contentText = (TextView) view.findViewById(R.id.tv_content);
        holder.datetimeText = (TextView) view.findViewById(R.id.tv_datetime);
        holder.noTodayLayout.setVisibility(View.GONE);
        return view;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup arg2) {
        // A fresh holder is made on every call but kept only for newly created views. For recycled
        // views it is replaced by the holder stored in the tag.
        holder = new ViewHolder();
        if (contentView == null) {
            contentView = createView();
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        bindDay(position);
        return contentView;
    }

    class ViewHolder {
        LinearLayout editLayout;
        LinearLayout noLayout;
        LinearLayout noTodayLayout;
        ImageView heatIcon;
        ImageView statusIcon;
        TextView contentText;
        TextView datetimeText;
    }
}
