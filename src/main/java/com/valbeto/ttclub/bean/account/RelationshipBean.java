package com.valbeto.ttclub.bean.account;

import com.valbeto.ttclub.bean.BaseBean;

import java.util.List;

/**
 * The relationList reply: one page of the users the signed-in user follows, or of the fans.
 */
public class RelationshipBean extends BaseBean {

    public Data data;

    public static class Data {
        public List<Follow> followArray;

        /**
         * ifFollow "0"/"1"; timestamp is the paging cursor of the next page.
         */
        public static class Follow {
            public String userid;
            public String nickname;
            public String imageUrl;
            public String sex;
            public String level;
            public String ifFollow;
            public String timestamp;
        }
    }
}
