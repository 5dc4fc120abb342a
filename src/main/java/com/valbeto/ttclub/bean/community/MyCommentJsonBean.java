/*
 * Maps one page of the user's comments: data.msgArray plus endId for paging. msgArray starts
 * empty, while data itself may be null.
 */
package com.valbeto.ttclub.bean.community;

import com.valbeto.ttclub.bean.BaseBean;
import java.util.ArrayList;
import java.util.List;

public class MyCommentJsonBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<MyCommentBean> msgArray = new ArrayList<>();
        private String endId;

        public List<MyCommentBean> getMsgArray() {
            return msgArray;
        }

        public String getEndId() {
            return endId;
        }
    }
}
