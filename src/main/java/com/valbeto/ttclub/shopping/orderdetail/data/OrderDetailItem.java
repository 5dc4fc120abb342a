/*
 * Pairs a row type code with an untyped payload; the code decides which layout shows the row and
 * which class the payload is cast to when the row is bound.
 */
package com.valbeto.ttclub.shopping.orderdetail.data;

import java.io.Serializable;

/**
 * 描述:订单详情对象
 * 类名:OrderDetailItem
 */
public class OrderDetailItem implements Serializable {
    private int type;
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
