/*
 * Handles the footer's delete button: with at least one selected item it asks for confirmation,
 * and with none (count 0) the click does nothing.
 */
package com.valbeto.ttclub.collect;

import android.view.View;

class DeleteClickListener implements View.OnClickListener{
    final CollectPageView page;

    DeleteClickListener(CollectPageView collectpageview)
    {
        page = collectpageview;
    }

    @Override
    public void onClick(View view)
    {
        int i = page.collectStore.getSelectedCount();
        if(i > 0)
            page.confirmDelete(i);
    }
}
