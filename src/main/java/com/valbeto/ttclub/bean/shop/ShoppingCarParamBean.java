package com.valbeto.ttclub.bean.shop;

/**
 * What add-to-cart sends: goods, spec and count.
 */
public class ShoppingCarParamBean {

    private String goodsId;
    private String specId;
    private String goodsCount;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getSpecId() {
        return specId;
    }

    public void setSpecId(String specId) {
        this.specId = specId;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }
}
