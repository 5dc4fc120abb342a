/*
 * Serializable holder for one page of results: a page index plus a raw, untyped item list, exposed
 * through plain getters and setters.
 */
package com.valbeto.ttclub.shopping.model;

import java.io.Serializable;
import java.util.List;

public class PagedResult implements Serializable {

    private int pageIndex;

    private List items;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

}
