package com.valbeto.ttclub.bean.community;

import java.util.List;

/**
 * One row of a community list: itemType picks the row view, data (or circles) is what it shows.
 */
public class CommunityListItemInfo {

    private int itemType;
    private Object data;
    private List<CommunityCircleBean> circles;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public List<CommunityCircleBean> getCircles() {
        return circles;
    }

    public void setCircles(List<CommunityCircleBean> circles) {
        this.circles = circles;
    }
}
