/*
 * Loading-layout retry handler that reloads peep data with showCache true, so loadData shows no
 * loading dialog.
 */
package com.valbeto.ttclub.record.peep;

import com.valbeto.ttclub.widget.LoadingLayout;

class RetryClickListener implements LoadingLayout.OnBtnClickListener {

    final PeepFragment fragment;

    RetryClickListener(PeepFragment peepFragment) {
        fragment = peepFragment;
    }

    @Override
    public void OnClick() {
        fragment.loadData(true);
    }

}
