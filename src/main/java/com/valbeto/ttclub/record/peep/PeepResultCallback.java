/*
 * Receives the peep statistics for the current filters. On success it stores them on the fragment,
 * rebuilds the pager with the filter state and then reports that loading is done. An error code
 * only reports failure, so the old data and pages stay in place.
 */
package com.valbeto.ttclub.record.peep;

import com.valbeto.ttclub.bean.record.data.RecordPeepData;
import com.valbeto.ttclub.record.request.PeepRequest;

/**
 * New statistics go to the pager, which rebuilds its pages for the current filters.
 */
class PeepResultCallback implements PeepRequest.PeepCallback {

    final PeepFragment fragment;
    final DataLoadCallback loadCallback;

    PeepResultCallback(PeepFragment peepFragment, DataLoadCallback loadCallback) {
        fragment = peepFragment;
        this.loadCallback = loadCallback;
    }

    @Override
    public void onSuccess(RecordPeepData data) {
        fragment.peepData = data;
        fragment.pagerAdapter.setData(data, fragment.filterState);
        // The load is reported as done only after the pages have been rebuilt.
        loadCallback.onLoaded();
    }

    @Override
    public void onError(int code) {
        loadCallback.onFailed();
    }
}
