/*
 * Maps one page of replies, data.replys plus endId. replys starts empty, so it is not null when
 * the constructor runs and the reply omits it.
 */
package com.valbeto.ttclub.bean.community;

import com.valbeto.ttclub.bean.BaseBean;
import java.util.ArrayList;
import java.util.List;

public class CommentReplyJsonBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<CommentReplyBean> replys = new ArrayList<>();
        private String endId;

        public List<CommentReplyBean> getReplys() {
            return replys;
        }

        public String getEndId() {
            return endId;
        }
    }
}
