/*
 * Holds one parcel of an order, read-only; its logisticsId is the value that
 * ShoppingOrderDetailGoodsBean's logisticsId points to.
 */
package com.valbeto.ttclub.bean.shop;

/**
 * One parcel of an order: carrier, tracking number and its latest news. logisticsStatus 0-7.
 */
public class ShoppingOrderLogisticsBean {

    private int logisticsId;
    /**
     * This is an int from 0 to 7 per the class comment; no range check is made here.
     */
    private int logisticsStatus;
    private String logisticsCompany;
    private String logisticsNum;
    private String logoUrl;
    /**
     * This is spelled lastestInfo beside latestTime, and both the field and its getter carry that
     * spelling.
     */
    private String lastestInfo;
    private String latestTime;

    public int getLogisticsId() {
        return logisticsId;
    }

    public int getLogisticsStatus() {
        return logisticsStatus;
    }

    public String getLogisticsCompany() {
        return logisticsCompany;
    }

    public String getLogisticsNum() {
        return logisticsNum;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getLastestInfo() {
        return lastestInfo;
    }

    public String getLatestTime() {
        return latestTime;
    }
}
