/*
 * Current peep filter selections, passed with each request; sex and marriage start from the rule's
 * defaults, timeType at 1, showMe at 0.
 */
package com.valbeto.ttclub.record.peep;

public class PeepFilterState {

    public int sex = 1;

    public int marriage = 1;

    public int timeType = 1;

    public int showMe = 0;

    public PeepFilterState(PeepRule rule) {
        showMe = 0;
        timeType = 1;
        sex = rule.getDefaultSex();
        marriage = rule.getDefaultMarriage();
    }

}
