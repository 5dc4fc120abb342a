/*
 * Holds one page of an article list inside the BaseBean envelope. Data carries the page's articles
 * and endId, the cursor used to ask for the next page.
 */
package com.valbeto.ttclub.bean.homepage;

import com.valbeto.ttclub.bean.BaseBean;

import java.util.List;

/**
 * One page of an article list (articleList27, tagArticleList).
 */
public class ArticleFeed extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<ArticleInfo> articles;
        private String endId;

        public List<ArticleInfo> getArticles() {
            return articles;
        }

        public String getEndId() {
            return endId;
        }
    }
}
