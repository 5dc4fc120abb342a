/*
 * Maps a collected-posts response made of a status, a message and a Data page that holds the post
 * list and an endId. Only getters are defined, so this class gives no way to change the values.
 */
package com.valbeto.ttclub.bean.collect;

import java.util.List;

public class CollectPostBean {

    private Data data;

    private String msg;

    private int status;

    public Data getData() {
        return data;
    }

    /**
     * Static nested, so it can be created without an enclosing CollectPostBean instance.
     */
    public static class Data {
        private String endId;

        private List<PostInfo> posts;

        public List<PostInfo> getPosts() {
            return posts;
        }

        public String getEndId() {
            return endId;
        }
    }

    public static class PostInfo {
        private String postTitle;

        private String postId;

        private int circleType;

        /**
         * Returns postId under the shorter name getId, just as getTitle returns postTitle.
         */
        public String getId() {
            return postId;
        }

        public String getTitle() {
            return postTitle;
        }

        public int getCircleType() {
            return circleType;
        }
    }

}
