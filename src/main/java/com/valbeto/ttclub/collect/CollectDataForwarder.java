/*
 * Relays the collect manager's load results to the page: failures go to showLoadError with their
 * error type, and loaded data goes to onDataLoaded.
 */
package com.valbeto.ttclub.collect;

import java.util.ArrayList;

class CollectDataForwarder implements CollectManager.CollectDataListener {
    final CollectPageView page;

    CollectDataForwarder(CollectPageView view)
    {
        page = view;
    }

    @Override
    public void onLoadFailed(int errorType) {
        page.showLoadError(errorType);
    }

    @Override
    public void onDataLoaded(ArrayList newItems, ArrayList updateItems) {
        page.onDataLoaded(newItems, updateItems);
    }
}
