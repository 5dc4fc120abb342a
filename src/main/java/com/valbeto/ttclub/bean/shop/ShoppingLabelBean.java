package com.valbeto.ttclub.bean.shop;

/**
 * One label (sub-category) of a category page.
 */
public class ShoppingLabelBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
