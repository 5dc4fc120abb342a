/*
 * Maps an article's comment preview: a short list of comments and the overall total. The total can
 * exceed the list size, e.g. 3 shown out of 42.
 */
package com.valbeto.ttclub.bean.homepage;

import com.valbeto.ttclub.bean.BaseBean;

import java.util.List;

/**
 * The newest comments shown under an article, and how many there are in all.
 */
public class ArticleComments extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Comment> comments;
        /**
         * An int, so an omitted total reads 0; comparing it with comments.size() tells whether
         * more comments exist.
         */
        private int total;

        public List<Comment> getComments() {
            return comments;
        }

        public int getTotal() {
            return total;
        }
    }

    public static class Comment {
        private String nickname;
        private String headimageUrl;
        private String content;
        /**
         * Kept as the reply's text; nothing here fixes its format, so it is parsed where it is
         * shown.
         */
        private String createtime;

        public String getNickname() {
            return nickname;
        }

        public String getHeadimageUrl() {
            return headimageUrl;
        }

        public String getContent() {
            return content;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
