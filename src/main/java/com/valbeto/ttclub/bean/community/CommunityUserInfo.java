/*
 * Describes a user's community profile: name, avatar, marriage, follow state, and three lists of
 * per-circle likes, votes and Q&A posts. The lists start empty. Only ifFollow has a setter, so a
 * follow change can be shown locally without a new reply.
 */
package com.valbeto.ttclub.bean.community;

import java.util.ArrayList;
import java.util.List;

public class CommunityUserInfo {

    private String marriage;
    private String nickname;
    private String headimageUrl;
    private int ifFollow;
    private List<PraiseBean> praiseList = new ArrayList<>();
    private List<VoteBean> voteList = new ArrayList<>();
    private List<QaBean> qaList = new ArrayList<>();

    public String getMarriage() {
        return marriage;
    }

    public List<PraiseBean> getPraiseList() {
        return praiseList;
    }

    public List<VoteBean> getVoteList() {
        return voteList;
    }

    public List<QaBean> getQaList() {
        return qaList;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimageUrl() {
        return headimageUrl;
    }

    public int getIfFollow() {
        return ifFollow;
    }

    public void setIfFollow(int ifFollow) {
        this.ifFollow = ifFollow;
    }
}
