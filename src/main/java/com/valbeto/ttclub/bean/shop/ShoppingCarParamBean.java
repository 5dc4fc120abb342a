package com.valbeto.ttclub.bean.shop;

/**
 * What add-to-cart sends: goods, spec and count; a cart line's update or delete sends the line id
 * (and its new count).
 */
public class ShoppingCarParamBean {

    private String goodsId;
    private String specId;
    private String goodsCount;
    private int id;
    private int count;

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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
