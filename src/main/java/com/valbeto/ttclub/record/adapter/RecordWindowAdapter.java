/*
 * Builds the record entry form as a list whose rows come from RecordStore.getTypeIds, after
 * setCategories has been given the user's sex and the constructor tag. Each row shows a title and
 * either a RecordGridAdapter of rules or one of two checkboxes. This adapter listens to both
 * checkboxes, remembers their state and writes a category record for row 7 or 8 on every change.
 * Rows are recycled through a WindowHolder, and the holder field refers to the row being bound.
 */
package com.valbeto.ttclub.record.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.record.RecordStore;

public class RecordWindowAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
    private Context context;
    private RecordStore recordHelper;
    private RecordGridAdapter gridAdapter;
    private WindowHolder holder;
    // what the user checked, shown again when a row is bound anew
    private boolean heatChecked;
    private boolean propChecked;

    public RecordWindowAdapter(Context context, int tag) {
        this.context = context;
        recordHelper = RecordStore.getInstance();
        // Runs before any row is counted or bound, since the row set is read from RecordStore
        // afterwards.
        recordHelper.setCategories(AccountManager.getInstance().getUserSex(), tag);
    }

    private void bindRow(WindowHolder holder, int itemId) {
        // Both checkboxes and the grid start hidden, so a recycled view shows only what the case
        // below turns on.
        holder.heatCheck.setVisibility(View.GONE);
        // The listener is detached while the saved state is restored, because setChecked on a box
        // with a listener would call onCheckedChanged and write a record just from redrawing.
        holder.heatCheck.setOnCheckedChangeListener(null);
        holder.heatCheck.setChecked(heatChecked);
        holder.heatCheck.setOnCheckedChangeListener(this);
        holder.propCheck.setVisibility(View.GONE);
        holder.propCheck.setOnCheckedChangeListener(null);
        holder.propCheck.setChecked(propChecked);
        holder.propCheck.setOnCheckedChangeListener(this);
        holder.gridView.setVisibility(View.GONE);
        switch (itemId) {
            case 1:
                bindGrid(1, holder);
                // The title goes through this.holder, which getView has just set to the same
                // holder passed in.
                this.holder.titleText.setText(context
                        .getString(R.string.record_title_feel));
                break;
            case 2:
                bindGrid(2, holder);
                this.holder.titleText.setText(context
                        .getString(R.string.record_title_posture));
                break;
            case 3:
                bindGrid(3, holder);
                this.holder.titleText.setText(context
                        .getString(R.string.record_title_scene));
                break;
            case 4:
                bindGrid(4, holder);
                this.holder.titleText.setText(context
                        .getString(R.string.record_title_liven));
                break;
            case 5:
                bindGrid(5, holder);
                this.holder.titleText.setText(context
                        .getString(R.string.record_title_tools));
                break;
            case 6:
                bindGrid(6, holder);
                this.holder.titleText.setText(context
                        .getString(R.string.record_title_time));
                break;
            case 7:
                holder.heatCheck.setVisibility(View.VISIBLE);
                this.holder.titleText.setText(context
                        .getString(R.string.record_title_heat));
                break;
            case 8:
                holder.propCheck.setVisibility(View.VISIBLE);
                this.holder.titleText.setText(context
                        .getString(R.string.record_title_tools));
                break;
            case 9:
                bindGrid(9, holder);
                this.holder.titleText.setText(context
                        .getString(R.string.record_title_myself_when));
                break;
            case 10:
                // papa when
                bindGrid(9, holder);
                this.holder.titleText.setText(context
                        .getString(R.string.record_title_papa_when));
                break;
            default:
                break;

        }
    }

    /**
     * A new grid adapter is created on every bind, so the rule list is reloaded from RecordStore
     * each time. Setting the column count to the item count lays all items out in a single row.
     */
    private void bindGrid(int type, WindowHolder holder) {
        holder.gridView.setVisibility(View.VISIBLE);
        gridAdapter = new RecordGridAdapter(context, type);
        holder.gridView.setAdapter(gridAdapter);
        holder.gridView.setNumColumns(gridAdapter.getCount());
    }

    private View createView() {
        holder = new WindowHolder();
        View convertView = View.inflate(context, R.layout.record_window_list_items, null);
        holder.heatCheck = (CheckBox) convertView.findViewById(R.id.record_window_list_items_btn_heat);
        holder.propCheck = (CheckBox) convertView.findViewById(R.id.record_window_list_items_btn_prop);
        holder.titleText = (TextView) convertView.findViewById(R.id.record_window_list_items_title);
        holder.gridView = (GridView) convertView.findViewById(R.id.record_window_list_items_grid);
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public int getCount() {
        // Both the row count and each row's type come from getTypeIds, indexed by list position.
        return recordHelper.getTypeIds().length;
    }

    @Override
    public Object getItem(int position) {
        return recordHelper.getTypeIds()[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup arg2) {
        // New rows create and tag their holder inside createView. Recycled rows take their holder
        // back from the tag.
        if (contentView == null) {
            contentView = createView();
        } else {
            holder = (WindowHolder) contentView.getTag();
        }
        bindRow(holder, recordHelper.getTypeIds()[position]);
        return contentView;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the heat and prop checkboxes register this listener, so anything other than the
        // heat box is treated as the prop box.
        if (compoundButton.getId() == R.id.record_window_list_items_btn_heat) {
            heatChecked = isChecked;
            // Both states write a record. Checking heat writes "301" under category 7 and
            // unchecking writes "304". The prop box writes "405" or "406" under category 8 in the
            // same way.
            String orgasm = isChecked ? "301" : "304";
            recordHelper.addCategoryRecord(7, orgasm);
        } else {
            propChecked = isChecked;
            String construction = isChecked ? "405" : "406";
            recordHelper.addCategoryRecord(8, construction);
        }
    }

    class WindowHolder {
        TextView titleText;
        CheckBox heatCheck;
        CheckBox propCheck;
        GridView gridView;
    }
}
