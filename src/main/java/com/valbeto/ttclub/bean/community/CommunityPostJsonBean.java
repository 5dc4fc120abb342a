/*
 * Maps one page of posts: data.posts plus endId for paging. posts starts empty, so an omitted list
 * reads as empty, though data itself may be null.
 */
package com.valbeto.ttclub.bean.community;

import com.valbeto.ttclub.bean.BaseBean;
import java.util.ArrayList;
import java.util.List;

public class CommunityPostJsonBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<CommunityPostBean> posts = new ArrayList<>();
        private String endId;

        public List<CommunityPostBean> getPosts() {
            return posts;
        }

        public String getEndId() {
            return endId;
        }
    }
}
