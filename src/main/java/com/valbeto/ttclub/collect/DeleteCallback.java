/*
 * Receives the result of a delete from CollectManager and closes the deleting dialog after a short
 * delay; on success it shows the list the manager returns.
 */
package com.valbeto.ttclub.collect;

import android.view.View;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.widget.dialog.LoadingDialog;

import java.util.ArrayList;

class DeleteCallback implements CollectManager.CollectDataListener {
    final CollectPageView page;
    final LoadingDialog dialog;

    DeleteCallback(CollectPageView view, LoadingDialog loadingdialog)
    {
        page = view;
        dialog = loadingdialog;
    }

    @Override
    public void onLoadFailed(int i)
    {
        // On failure the list stays as it was, and the only change is a failure toast.
        page.dismissDialogDelayed(dialog);
        ToastUtils.showToast(page.context, R.string.collect_delete_failt);
    }

    @Override
    public void onDataLoaded(ArrayList newItems, ArrayList updateItems)
    {
        page.dismissDialogDelayed(dialog);
        // The same view update as CollectPageView.onDataLoaded, except that the refresh header is
        // not touched.
        if(newItems.size() == 0 && !page.collectStore.hasMore())
            page.emptyView.setVisibility(View.VISIBLE);
        else
            page.emptyView.setVisibility(View.GONE);
        page.loadMoreContainer.loadMoreFinish(false, page.collectStore.hasMore());
        page.loadingLayout.setVisibility(View.GONE);

        page.items.clear();
        page.items.addAll(newItems);
        page.adapter.notifyDataSetChanged();
    }
}
