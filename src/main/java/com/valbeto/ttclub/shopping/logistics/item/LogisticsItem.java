/*
 * Holds one row of the logistics list: an int type that picks the row layout and an untyped data
 * object whose class depends on that type.
 */
package com.valbeto.ttclub.shopping.logistics.item;

import java.io.Serializable;

/**
 * 物流item
 */
public class LogisticsItem implements Serializable {
    // type类型
    private int type;
    // item数据
    private Object data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
