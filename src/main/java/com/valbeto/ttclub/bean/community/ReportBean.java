/*
 * A report reason paired with its value, both kept as read-only strings.
 */
package com.valbeto.ttclub.bean.community;

public class ReportBean {

    private String reportReason;
    private String reportValue;

    public String getReportReason() {
        return reportReason;
    }

    public String getReportValue() {
        return reportValue;
    }
}
