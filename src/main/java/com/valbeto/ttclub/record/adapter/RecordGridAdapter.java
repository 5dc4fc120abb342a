/*
 * Grid of selectable rules for one record category. The type number decides which RecordStore rule
 * list is loaded and shown. Each cell is a label plus a CheckBox whose background comes from the
 * rule's code. Checking or unchecking a cell writes the rule's name into RecordStore, keyed by the
 * first item's level. Types 2, 4 and 5 allow several checked cells and save through addRecord and
 * removeRecord. The other types keep a single checked cell through checkedPosition and save
 * through the category-record methods.
 */
package com.valbeto.ttclub.record.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.record.RecordStore;

import java.util.List;

/**
 * record grid adapter class
 */
public class RecordGridAdapter extends BaseAdapter {
    Context context;
    private List<RecordStore.RecordRule> items;
    private int type;
    private RecordStore recordHelper;
    /**
     * -1 means no cell has been chosen. GridCheckListener sets it from the tag of the checkbox
     * that was checked.
     */
    int checkedPosition = -1;

    public RecordGridAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
        recordHelper = RecordStore.getInstance();
        loadItems();
        notifyDataSetChanged();
    }

    /**
     * Only types 1 to 6 and 9 assign items. RecordWindowAdapter builds grids only for those types.
     */
    private void loadItems() {
        switch (type) {
            case 1:
                recordHelper.loadPeepRules();
                items = recordHelper.getPeepList();
                break;
            case 2:
                recordHelper.loadNameRules();
                items = recordHelper.getNameList();
                break;
            case 3:
                recordHelper.loadGroupRules();
                items = recordHelper.getGroupList();
                break;
            case 4:
                recordHelper.loadPointRules();
                items = recordHelper.getPointList();
                break;
            case 5:
                recordHelper.loadGradeRules();
                items = recordHelper.getGradeList();
                break;
            case 6:
                recordHelper.loadLevelRules();
                items = recordHelper.getLevelList();
                break;
            case 9:
                recordHelper.loadTagRules();
                items = recordHelper.getTagList();
                break;
            default:
                break;
        }

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private void bindItem(View grid_items, int position) {
        // The rule's name is the value saved on check, its code is used as the checkbox background
        // resource, and its key is the visible label.
        final String code = items.get(position).getName();
        int color = items.get(position).getCode();
        String key = items.get(position).getKey();

        TextView text = (TextView) grid_items
                .findViewById(R.id.record_window_grid_items_tv);
        text.setText(key);
        final CheckBox checkBox = (CheckBox) grid_items
                .findViewById(R.id.record_window_grid_items_ckb);
        restoreCheck(position, checkBox);

        checkBox.setTag(position);
        checkBox.setBackgroundResource(color);
        checkBox.setButtonDrawable(android.R.color.transparent);
        checkBox.setOnCheckedChangeListener(new GridCheckListener(this, text, code));
    }

    /**
     * Choice 0 adds the value and choice 1 removes it. Types 2, 4 and 5 go to plain records, and
     * all other types go to category records.
     */
    void saveChoice(final String code, final int choice) {
        if (type == 2) {
            saveSecondChoice(code, choice);
        } else if (type == 4) {
            saveSecondChoice(code, choice);
        } else if (type == 5) {
            saveSecondChoice(code, choice);
        } else {
            saveThirdChoice(code, choice);
        }
    }

    private void saveSecondChoice(final String code, final int choice) {
        // The first item's level serves as the key for the whole list, so the list must be
        // non-empty when a cell changes.
        int parent = items.get(0).getLevel();
        if (choice == 0) {
            recordHelper.addRecord(parent, code);
        } else {
            recordHelper.removeRecord(parent, code);
        }
    }

    private void saveThirdChoice(final String code, final int choice) {
        int parent = items.get(0).getLevel();
        if (choice == 0) {
            recordHelper.addCategoryRecord(parent, code);
        } else {
            recordHelper.removeCategoryRecord(parent, code);
        }
    }

    /**
     * Multi-choice types leave the box as the view already had it. Single-choice types uncheck
     * every cell except checkedPosition, which is how choosing one cell clears the rest after
     * notifyDataSetChanged.
     */
    private void restoreCheck(int position, final CheckBox checkBox) {
        if (type == 2 || type == 4 || type == 5) {
            // multiple
        } else {
            // single
            if (checkedPosition != position) {
                checkBox.setChecked(false);
            }
        }
    }

    @Override
    public View getView(int position, View grid_items, ViewGroup arg2) {
        // Convert views are reused. bindItem sets the text, check state, tag, background and
        // listener again on each call.
        if (grid_items == null) {
            grid_items = View.inflate(context,
                    R.layout.record_window_grid_items, null);
        }
        bindItem(grid_items, position);
        return grid_items;
    }

}
