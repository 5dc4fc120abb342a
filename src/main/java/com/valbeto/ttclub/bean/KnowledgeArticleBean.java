package com.valbeto.ttclub.bean;

import java.util.List;

/**
 * The knowledge articles in groups (0 men, 1 women, 2 couples); each article has its id and the
 * cover shown in the lists.
 */
public class KnowledgeArticleBean extends BaseBean {

    private List<List<ArticleInfo>> data;

    public List<List<ArticleInfo>> getData() {
        return data;
    }

    public static class ArticleInfo {
        public int aid;
        private String url;
        private String title;

        public ArticleInfo() {
        }

        public ArticleInfo(int aid, String url) {
            this.aid = aid;
            this.url = url;
        }

        public int getAid() {
            return aid;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }
}
