/*
 * Maps one page of collected articles. It does not extend BaseBean, so it carries only data. data
 * and articles stay null when the reply omits them.
 */
package com.valbeto.ttclub.bean.collect;

import java.util.List;

/**
 * Collected articles response: data.articles, paged by data.endId. Type 4 is a knowledge article.
 */
public class CollectArticleBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String endId;
        private List<ArticleInfo> articles;

        public String getEndId() {
            return endId;
        }

        public List<ArticleInfo> getArticles() {
            return articles;
        }
    }

    public static class ArticleInfo {
        private String id;
        /**
         * An int, so it is compared with 4 numerically; an omitted type reads as 0.
         */
        private int type;
        private String title;
        private String imageUrl;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
