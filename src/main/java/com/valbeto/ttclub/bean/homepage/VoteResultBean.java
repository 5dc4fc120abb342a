/*
 * Holds the outcome of a vote: the chosen option id, the total, male and female counts, and
 * per-option results. It is read-only here, with no setters.
 */
package com.valbeto.ttclub.bean.homepage;

import java.util.List;

public class VoteResultBean {

    private String votedOptionId;
    /**
     * The total stands apart from the male and female counts and is not summed from them.
     */
    private int voteCount;
    private int maleVoteCount;
    private int femaleVoteCount;

    private List<OptionsBean> options;

    public String getVotedOptionId() {
        return votedOptionId;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public int getMaleVoteCount() {
        return maleVoteCount;
    }

    public int getFemaleVoteCount() {
        return femaleVoteCount;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }
}
