package com.valbeto.ttclub.bean.homepage;

/**
 * The native parts of an article page (the body is the web page): praise count, collected state,
 * cover, share texts, test type and the goods of a guide.
 */
public class ArticleDetail {
    private String title;
    private String brief;
    private String imageUrl;
    private String imageCount;
    private int praiseCount;
    private boolean collect;
    private int testingType;
    private String goodsId;
    private String goodsImageUrl;
    private String goodsTitle;
    private String goodsSalePrice;
    private String goodsSaleCount;

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageCount() {
        return imageCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public boolean isCollect() {
        return collect;
    }

    public int getTestingType() {
        return testingType;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsImageUrl() {
        return goodsImageUrl;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public String getGoodsSalePrice() {
        return goodsSalePrice;
    }

    public String getGoodsSaleCount() {
        return goodsSaleCount;
    }
}
