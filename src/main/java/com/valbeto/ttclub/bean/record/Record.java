/*
 * Pairs a category String with a value String, both read and written through plain getters and
 * setters.
 */
package com.valbeto.ttclub.bean.record;

public class Record {
    private String cate;

    private String val;

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
