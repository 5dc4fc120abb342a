/*
 * Keeps a ProductBuyPanel in step with the radio the user checks. It finds the SKU whose id equals
 * the checked view id, marks a SKU as chosen and shows that SKU's name, stock and price.
 */
package com.valbeto.ttclub.shopping.product;

import android.widget.RadioGroup;

class SkuCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final com.valbeto.ttclub.shopping.product.ProductBuyPanel owner;

    SkuCheckedListener(com.valbeto.ttclub.shopping.product.ProductBuyPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < owner.skuList.size(); i++) {
            // Written before the comparison, so after a match it holds the chosen id; when no SKU
            // matches, it is left at the last entry's id and skuSelected is unchanged.
            owner.skuId = owner.skuList.get(i).getSkuId();
            if (checkedId == owner.skuId) {
                owner.skuSelected = true;
                //显示所选规格的名称、库存和价格
                owner.chooseView.setText(owner.skuList.get(i).getName());
                owner.countView.setText("剩余" + owner.skuList.get(i).getSurplusCount() + "件");
                owner.priceView.setText("￥" + owner.skuList.get(i).getPrice());
                break;
            }
        }
    }
}
