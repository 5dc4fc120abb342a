/*
 * Single option tap; when not allowed it only shows the inherited denial toast.
 */
package com.valbeto.ttclub.record.peep;

class SingleClickListener extends PeepOptionClickListener {

    SingleClickListener(PeepFragment fragment, boolean allowed) {
        super(fragment, allowed);
    }
}
