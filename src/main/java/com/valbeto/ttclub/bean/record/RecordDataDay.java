/*
 * Carries one day's record as the record list shows it. Every field, the times included, is a
 * read-only String, so this class does no parsing or formatting.
 */
package com.valbeto.ttclub.bean.record;

/**
 * One record of a day, as the record list shows it.
 */
public class RecordDataDay {

    private String category;
    private String orgasm;
    private String feel;
    private String createtime;
    private String papaTimeRange;
    private String time;

    public String getCategory() {
        return category;
    }

    public String getOrgasm() {
        return orgasm;
    }

    public String getFeel() {
        return feel;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getPapaTimeRange() {
        return papaTimeRange;
    }

    public String getTime() {
        return time;
    }
}
