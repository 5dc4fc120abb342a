/*
 * Wraps the peep statistics in the BaseBean envelope; getData returns them as received.
 */
package com.valbeto.ttclub.bean.record.data;

import com.valbeto.ttclub.bean.BaseBean;

public class RecordPeepDataJsonBean extends BaseBean {

    private RecordPeepData data;

    public RecordPeepData getData() {
        return data;
    }
}
