/*
 * Peep option click listener; all behavior comes from PeepOptionClickListener.
 */
package com.valbeto.ttclub.record.peep;

class InLoveClickListener extends PeepOptionClickListener {

    InLoveClickListener(PeepFragment fragment, boolean allowed) {
        super(fragment, allowed);
    }
}
