/*
 * Maps what the server returns after a comment is sent: the day's reply count, the reward cap, the
 * experience gained and the current level. Every value is an int, so any the reply omits reads as
 * 0. isLevelUp is a number, not a boolean.
 */
package com.valbeto.ttclub.bean.community;

import com.valbeto.ttclub.bean.BaseBean;

public class CommunitySendCommentResultBean extends BaseBean {

    private ResultBean data;

    public ResultBean getData() {
        return data;
    }

    public static class ResultBean {

        private int dayReplyCount;
        private int maxRewardTimes;
        private int isLevelUp;
        private int obtainedExp;
        private int currentLevel;

        public int getDayReplyCount() {
            return dayReplyCount;
        }

        public int getMaxRewardTimes() {
            return maxRewardTimes;
        }

        public int getIsLevelUp() {
            return isLevelUp;
        }

        public int getObtainedExp() {
            return obtainedExp;
        }

        public int getCurrentLevel() {
            return currentLevel;
        }
    }
}
