/*
 * Maps one page of comments: data.comments and the endId for the next request. The list starts
 * empty, so it reads as an empty page rather than null when the constructor runs and comments are
 * omitted.
 */
package com.valbeto.ttclub.bean.community;

import com.valbeto.ttclub.bean.BaseBean;
import java.util.ArrayList;
import java.util.List;

public class CommunityCommentDataBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<CommentBean> comments = new ArrayList<>();
        private String endId;

        public List<CommentBean> getComments() {
            return comments;
        }

        public String getEndId() {
            return endId;
        }
    }
}
