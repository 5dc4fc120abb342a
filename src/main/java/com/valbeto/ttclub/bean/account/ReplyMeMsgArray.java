/*
 * Maps one page of a reply or like list: BaseBean's shared fields, then data.msgArray with one
 * MsgArrays per entry. The nested classes only mirror the reply's nesting and hold no logic. Every
 * field is read-only and can be filled only by reflection. A missing data or msgArray stays null,
 * so callers check both before iterating.
 */
package com.valbeto.ttclub.bean.account;

import com.valbeto.ttclub.bean.BaseBean;

import java.util.List;

/**
 * letter.php replyMeList / praiseMeList: one page of the replies to me, or of the likes of mine
 * (type "1".."6": what was replied to or liked; createtime in seconds).
 */
public class ReplyMeMsgArray extends BaseBean {
    private MsgArrayObj data;

    public MsgArrayObj getData() {
        return data;
    }

    public static class MsgArrayObj {
        private List<MsgArrays> msgArray;

        public List<MsgArrays> getMsgArray() {
            return msgArray;
        }

        /**
         * One entry. type is a string such as "1", so readers compare it as text, not as a number.
         */
        public static class MsgArrays {
            private String type;
            private String toPostId;
            private String userId;
            private String nickname;
            private String headimageUrl;
            private String imageUrl;
            private String level;
            private String sex;
            private String postTitle;
            private String comment;
            private String replyContent;
            /**
             * Seconds as text. Parse it and multiply by 1000 before using it as a millisecond
             * time; for example "60" becomes 60000.
             */
            private String createtime;
            /**
             * An int flag, unlike the string fields around it, so an omitted value reads as 0.
             */
            private int isAnony;

            public String getType() {
                return type;
            }

            public String getToPostId() {
                return toPostId;
            }

            public String getUserId() {
                return userId;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHeadimageUrl() {
                return headimageUrl;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getLevel() {
                return level;
            }

            public String getSex() {
                return sex;
            }

            public String getPostTitle() {
                return postTitle;
            }

            public String getComment() {
                return comment;
            }

            public String getReplyContent() {
                return replyContent;
            }

            public String getCreatetime() {
                return createtime;
            }

            public int getIsAnony() {
                return isAnony;
            }
        }
    }
}
