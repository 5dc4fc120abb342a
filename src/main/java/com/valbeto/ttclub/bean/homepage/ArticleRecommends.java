/*
 * Wraps a list of recommended articles with a message and a status. Only the list has a getter,
 * and the status is a String here.
 */
package com.valbeto.ttclub.bean.homepage;

import java.util.List;

public class ArticleRecommends {

    private List<ArticleRecommendInfo> data;

    private String msg;

    private String status;

    public List<ArticleRecommendInfo> getData() {
        return data;
    }


}
