/*
 * Married option tap; when not allowed it only shows the inherited denial toast.
 */
package com.valbeto.ttclub.record.peep;

class MarriedClickListener extends PeepOptionClickListener {

    MarriedClickListener(PeepFragment fragment, boolean allowed) {
        super(fragment, allowed);
    }
}
