/*
 * Peep option click listener; all behavior comes from PeepOptionClickListener.
 */
package com.valbeto.ttclub.record.peep;

class MarriageAllClickListener extends PeepOptionClickListener {

    MarriageAllClickListener(PeepFragment fragment, boolean allowed) {
        super(fragment, allowed);
    }
}
