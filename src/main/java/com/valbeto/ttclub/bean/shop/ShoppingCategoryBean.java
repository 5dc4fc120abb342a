package com.valbeto.ttclub.bean.shop;

/**
 * One category cell of the shopping tab.
 */
public class ShoppingCategoryBean {

    private String id;
    private String name;
    private String iconUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
