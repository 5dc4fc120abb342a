package com.valbeto.ttclub.homepage.feeddetail;

/**
 * What SHOW_FEED_DETAIL and SHOW_FEED_LIST open. type: 1 test, 2 guide, 3 article, 5 gallery (the
 * detail page), or the list type (1000 a tag list, paramKey the tag id, paramValue its category).
 */
public class DetailParams {
    public int type;
    public int childType;
    public String typeName;
    public String articleId;
    public String openMode;
    public String from;
    public String paramKey;
    public String paramValue;
}
