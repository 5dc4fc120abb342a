/*
 * Builds a tabbed page with one CollectPageView per collection type, in tab order 1, 2, 3, and a
 * single edit action on the title bar. Each click of that action flips one shared flag and pushes
 * it to every page, so all tabs stay in the same mode.
 */
package com.valbeto.ttclub.collect;

import android.content.Context;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BaseTabFragment;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.ui.TitleBar;
import com.valbeto.ttclub.framework.ui.TitleBarActionItem;
import com.valbeto.ttclub.util.ResourceUtils;

import java.util.ArrayList;

/**
 * My collections (OPEN_COLLECT_LIST): posts, articles and products in three tabs; the edit action
 * turns select mode on and off for all three.
 */
public class CollectContainerPage extends BaseTabFragment {

    /**
     * Kept so the edit toggle can reach each tab's view after the tabs are added.
     */
    private final ArrayList<CollectPageView> pages = new ArrayList<CollectPageView>(3);
    /**
     * Starts false, so the first edit click turns select mode on and the second turns it off.
     */
    private boolean selectMode;

    public CollectContainerPage(Context context, ActionListener listener) {
        super(context, listener);
        setTitle(R.string.home_collect_title);
        TitleBarActionItem edit = new TitleBarActionItem(context);
        edit.setText(ResourceUtils.getString2(R.string.home_collect_edit));
        edit.setItemId(Constants.ActionCodes.EDIT);
        ArrayList<TitleBarActionItem> items = new ArrayList<TitleBarActionItem>(1);
        items.add(edit);
        ((TitleBar) getTitleBar()).setActionItems(items);
        for (int type = 1; type <= 3; type++) {
            CollectPageView page = new CollectPageView(context, type);
            pages.add(page);
            addTab(page);
        }
    }

    @Override
    public void onTitleBarActionItemClick(int itemId) {
        if (itemId == Constants.ActionCodes.EDIT) {
            selectMode = !selectMode;
            for (CollectPageView page : pages) {
                page.setSelectMode(selectMode);
            }
        }
    }
}
