package com.valbeto.ttclub.bean.account;

import com.valbeto.ttclub.bean.BaseBean;

import java.util.List;

/**
 * letter.php blackList: one page of the users I blocked.
 */
public class BlacklistBean extends BaseBean {
    private BlacklistObj data;

    public BlacklistObj getData() {
        return data;
    }

    public static class BlacklistObj {
        private List<Blacklists> blacklists;

        public List<Blacklists> getBlacklists() {
            return blacklists;
        }

        public static class Blacklists {
            private String userId;
            private String nickname;
            private String headimageUrl;
            private String userSex;
            private int userLevel;

            public String getUserId() {
                return userId;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHeadimageUrl() {
                return headimageUrl;
            }

            public String getUserSex() {
                return userSex;
            }

            public int getUserLevel() {
                return userLevel;
            }
        }
    }
}
