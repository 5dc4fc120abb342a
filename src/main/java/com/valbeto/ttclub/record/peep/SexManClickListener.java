/*
 * Sex-man option tap; when not allowed it only shows the inherited denial toast.
 */
package com.valbeto.ttclub.record.peep;

class SexManClickListener extends PeepOptionClickListener {

    SexManClickListener(PeepFragment fragment, boolean allowed) {
        super(fragment, allowed);
    }
}
