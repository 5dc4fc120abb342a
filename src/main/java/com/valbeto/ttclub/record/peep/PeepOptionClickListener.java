package com.valbeto.ttclub.record.peep;

import android.view.View;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.util.ToastUtils;

/**
 * A tap on a filter option: an option the rule does not allow stays unchecked and says so.
 */
abstract class PeepOptionClickListener implements View.OnClickListener {

    final PeepFragment fragment;
    final boolean allowed;

    PeepOptionClickListener(PeepFragment fragment, boolean allowed) {
        this.fragment = fragment;
        this.allowed = allowed;
    }

    @Override
    public void onClick(View v) {
        if (!allowed) {
            ToastUtils.showToast(R.string.record_peep_permission_deny);
        }
    }
}
