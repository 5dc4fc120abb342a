/*
 * Wraps the category list in the BaseBean envelope; here data is the list itself, not an object
 * around it.
 */
package com.valbeto.ttclub.bean.shop.json2bean;

import com.valbeto.ttclub.bean.BaseBean;
import com.valbeto.ttclub.bean.shop.ShoppingCategoryBean;
import java.util.List;

/**
 * The shopping tab's categories (categoryList).
 */
public class JTBShoppingCategory extends BaseBean {

    private List<ShoppingCategoryBean> data;

    public List<ShoppingCategoryBean> getData() {
        return data;
    }
}
