/*
 * Network callback that stores the peep rule on a RecordWindow. When the response bean is a
 * RecordPeepRuleBean with status 0, it builds a PeepRule from that bean and opens the peep panel
 * if the constructor asked for it.
 */
package com.valbeto.ttclub.record;

import com.valbeto.ttclub.bean.record.RecordPeepRuleBean;
import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.record.peep.PeepRule;

class RecordPeepRuleCallback extends ErrorCodeHandler {
    final RecordWindow fragment;
    final boolean showPanel;

    RecordPeepRuleCallback(RecordWindow fragment, boolean showPanel) {
        this.fragment = fragment;
        this.showPanel = showPanel;
    }

    @Override
    public <T> void onSuccess(T t, String data) {
        if (t instanceof RecordPeepRuleBean) {
            RecordPeepRuleBean bean = (RecordPeepRuleBean) t;
            // Only status 0 is accepted. Other statuses, and beans of any other type, leave the
            // window's existing peepRule as it was.
            if (bean.getStatus() == 0) {
                fragment.peepRule = new PeepRule(bean);
                if (showPanel) {
                    fragment.showPeepPanel();
                }
            }
        }
    }
}
