/*
 * Maps one page of the user's posts, with endId for the next request. posts starts empty, so an
 * omitted list reads as empty, not null.
 */
package com.valbeto.ttclub.bean.community;

import com.valbeto.ttclub.bean.BaseBean;
import java.util.ArrayList;
import java.util.List;

public class CommunityMyPostJsonBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<MyPostBean> posts = new ArrayList<>();
        private String endId;

        public List<MyPostBean> getPosts() {
            return posts;
        }

        public String getEndId() {
            return endId;
        }
    }
}
