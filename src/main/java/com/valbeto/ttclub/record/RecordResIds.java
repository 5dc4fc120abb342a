/*
 * Holds three parallel resource-id tables; position i in each pairs a view id, a title view id and
 * a label string.
 */
package com.valbeto.ttclub.record;

import com.milemex.ttclub.R;

public class RecordResIds {

    public static final int[] peepWindowIds = {R.id.record_pop_none, R.id.record_pop_only, R.id.record_pop_all};

    public static final int[] peepTitleIds = {R.id.peep_setting_title_none, R.id.peep_setting_title_only, R.id.peep_setting_title_all};

    public static final int[] peepLabelIds = {R.string.record_pop_label_none, R.string.record_pop_label_only, R.string.record_pop_label_all};

}
