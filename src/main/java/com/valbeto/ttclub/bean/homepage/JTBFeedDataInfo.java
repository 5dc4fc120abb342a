/*
 * Adds a FeedDataInfo payload to the shared BaseBean response fields. Unlike the other BaseBean
 * wrappers here, it also has a setter.
 */
package com.valbeto.ttclub.bean.homepage;

import com.valbeto.ttclub.bean.BaseBean;

public class JTBFeedDataInfo extends BaseBean {
    private FeedDataInfo data;

    public FeedDataInfo getData() {
        return data;
    }

    public void setData(FeedDataInfo data) {
        this.data = data;
    }
}
