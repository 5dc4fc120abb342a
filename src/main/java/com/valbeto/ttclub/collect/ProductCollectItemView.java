/*
 * Reuses the article row and only changes its text: the title, two spaces, the full-width yen sign
 * and the sale price, e.g. "Mug  ￥39".
 */
package com.valbeto.ttclub.collect;

import android.content.Context;

import com.valbeto.ttclub.bean.collect.CollectProductBean;

/**
 * A collected product: check box (select mode), title and price.
 */
class ProductCollectItemView extends ArticleCollectItemView {

    ProductCollectItemView(Context context) {
        super(context);
    }

    @Override
    String title(Object bean) {
        CollectProductBean.ProductInfo product = (CollectProductBean.ProductInfo) bean;
        return product.getTitle() + "  \uFFE5" + product.getSalePrice();
    }
}
