/*
 * Holds one recommended article's id, type, title, brief, image URL, author nickname and read
 * count. All of them are read-only.
 */
package com.valbeto.ttclub.bean.homepage;

public class ArticleRecommendInfo {

    private String aid;
    private int type;
    private String title;
    private String brief;
    private String imageUrl;
    private String userNick;
    private int read_count;


    public String getAid() {
        return aid;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }


    public String getUserNick() {
        return userNick;
    }

    /**
     * Exposes the read_count field under the camel-case name getReadCount.
     */
    public int getReadCount() {
        return read_count;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
