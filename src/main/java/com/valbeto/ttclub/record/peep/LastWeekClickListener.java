/*
 * Peep option click listener; all behavior comes from PeepOptionClickListener.
 */
package com.valbeto.ttclub.record.peep;

class LastWeekClickListener extends PeepOptionClickListener {

    LastWeekClickListener(PeepFragment fragment, boolean allowed) {
        super(fragment, allowed);
    }
}
