/*
 * Holds the details of one logged record as six Strings. They have getters but no setters, so this
 * class offers no way to change them once filled.
 */
package com.valbeto.ttclub.bean.record;

public class RecordSelfOnePapaData {

    private String orgasm;
    private String time;
    private String tool;
    private String toy;
    private String place;
    private String feel;

    public String getFeel() {
        return feel;
    }

    public String getOrgasm() {
        return orgasm;
    }

    public String getPlace() {
        return place;
    }

    public String getTime() {
        return time;
    }

    public String getTool() {
        return tool;
    }

    public String getToy() {
        return toy;
    }
}
