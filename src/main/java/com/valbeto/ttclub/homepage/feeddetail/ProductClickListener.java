package com.valbeto.ttclub.homepage.feeddetail;

import android.view.View;

/**
 * The goods card of a guide: opens the product.
 */
class ProductClickListener implements View.OnClickListener {
    final ArticleDetailPage page;

    ProductClickListener(ArticleDetailPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.openProduct();
    }
}
