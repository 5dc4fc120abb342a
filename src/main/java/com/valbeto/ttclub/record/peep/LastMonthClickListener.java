/*
 * Peep option click listener; all behavior comes from PeepOptionClickListener.
 */
package com.valbeto.ttclub.record.peep;

class LastMonthClickListener extends PeepOptionClickListener {

    LastMonthClickListener(PeepFragment fragment, boolean allowed) {
        super(fragment, allowed);
    }
}
