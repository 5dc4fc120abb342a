/*
 * Plain data holder pairing an id and a name with a shopping category bean.
 */
package com.valbeto.ttclub.shopping.model;

import com.valbeto.ttclub.bean.shop.ShoppingCategoryBean;

public class CategoryItem {

    public String id;
    public String name;
    public ShoppingCategoryBean category;
}
