package com.valbeto.ttclub.bean.community;

import java.util.ArrayList;
import java.util.List;

public class CommunityUserInfo {

    private String marriage;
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
}
