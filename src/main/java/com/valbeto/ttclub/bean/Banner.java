package com.valbeto.ttclub.bean;

/**
 * One banner entry (homepage, community, shopping, splash ad): image, title and the target it
 * opens, adAttr being the target type and adAttrValue its id.
 */
public class Banner {

    private String imageUrl;
    private String title;
    private int adAttr;
    private String adAttrValue;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAdAttr() {
        return adAttr;
    }

    public void setAdAttr(int adAttr) {
        this.adAttr = adAttr;
    }

    public String getAdAttrValue() {
        return adAttrValue;
    }

    public void setAdAttrValue(String adAttrValue) {
        this.adAttrValue = adAttrValue;
    }
}
