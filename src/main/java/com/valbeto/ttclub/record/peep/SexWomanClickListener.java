/*
 * Sex-woman option tap; when not allowed it only shows the inherited denial toast.
 */
package com.valbeto.ttclub.record.peep;

class SexWomanClickListener extends PeepOptionClickListener {

    SexWomanClickListener(PeepFragment fragment, boolean allowed) {
        super(fragment, allowed);
    }
}
