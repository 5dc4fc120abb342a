package com.valbeto.ttclub.bean.homepage;

/**
 * One row of an article or tag list; type, childType and typeName are handed on to the detail
 * page.
 */
public class ArticleInfo {
    private String id;
    private int type;
    private int childType;
    private String typeName;
    private String title;
    private String imageUrl;
    private String brief;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getChildType() {
        return childType;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBrief() {
        return brief;
    }
}
